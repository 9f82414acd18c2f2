/*
 * Immutable level and enabled flag, with DEFAULT as level 0 and disabled; the constructor takes
 * level first.
 */
package unnamed;

public final class Settings2 {
    public static final Settings2 DEFAULT = new Settings2(0, false);
    public final boolean enabled;
    public final int level;

    public Settings2(int level, boolean enabled) {
        this.enabled = enabled;
        this.level = level;
    }
}
