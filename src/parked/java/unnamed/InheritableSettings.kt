package unnamed

public class InheritableSettings {
  /**
   * mode is always Inherit, so any two instances compare equal and share one hash.
   */
  public val mode: SettingMode = SettingMode.Inherit

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is InheritableSettings && mode == other.mode
  }

  // The constant terms are the hashes of fixed property values.
  override fun hashCode(): Int =
    ((((mode.hashCode() + 1221152) * 31 + 1231) * 31 + 1231) * 31 + 2) * 31
}
