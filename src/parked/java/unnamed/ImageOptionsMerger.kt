/*
 * Combines a base ImageOptions with override values, where zero or null in an argument means keep
 * the base value, and flags count only when their masked bits are set. It returns base itself when
 * no set argument differs from it, and otherwise builds a new ImageOptions from the mix.
 */
package unnamed

object ImageOptionsMerger {
  @JvmField
  val defaultFlags: Int
  @JvmField
  val defaultMask: Long
  // Zero in these bits means the flags value is unset.
  private const val defaultConfigMask: Long = 0xff00000000L

  init {
    defaultFlags = 0
    defaultMask = PackedValue.unspecified
  }

  /** Returns [base] itself when no argument changes one of its values. */
  @JvmStatic
  fun merge(
    base: ImageOptions,
    width: Int,
    height: Int,
    flags: Long,
    colorSpace: ColorSpaceSetting?,
    transformations: TransformationSetting?,
    options: OptionSetting?,
    quality: Int,
    scale: Int,
    parameters: ParameterSetting?
  ): ImageOptions {
    if ((width == 0 || width == base.width)) {
      // Example: with base height 100, passing height 200 and leaving everything else unset fails
      // this check, so the result keeps base's width and takes height 200.
      if (((flags and defaultConfigMask) == 0L || PackedValue.areEqual(flags, base.flags)) &&
          (colorSpace == null || colorSpace == base.colorSpace) &&
          (height == 0 || height == base.height) &&
          (transformations == null || transformations == base.transformations) &&
          (options == null || options == base.options) &&
          (quality == 0 || quality == base.quality) &&
          (scale == 0 || scale == base.scale) &&
          (parameters == null || parameters == base.parameters)) return base
    }
    return ImageOptions(
        width.takeIf { it != 0 } ?: base.width,
        height.takeIf { it != 0 } ?: base.height,
        if ((flags and defaultConfigMask) == 0L) base.flags else flags,
        colorSpace ?: base.colorSpace,
        transformations ?: base.transformations,
        options ?: base.options,
        quality.takeIf { it != 0 } ?: base.quality,
        scale.takeIf { it != 0 } ?: base.scale,
        parameters ?: base.parameters)
  }
}
