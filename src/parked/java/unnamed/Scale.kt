/*
 * Holds a scale factor with its pivot origin and animation config.
 */
package unnamed

data class Scale(
    val scale: Float,
    val transformOrigin: PivotOrigin,
    val animationSpec: AnimationConfig
)
