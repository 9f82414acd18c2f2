/*
 * A key combining a font family and a weight, compared by value. The hash is fontFamily.hashCode()
 * + weight * 31, so weight 400 adds 12400.
 */
package unnamed

class TypefaceKey(
    val fontFamily: FontFamilyBase,
    val weight: Int,
) : FontFamilyBase() {

    override fun equals(other: Any?): Boolean {
        return other is TypefaceKey &&
            other.fontFamily == fontFamily &&
            other.weight == weight
    }

    override fun hashCode(): Int {
        var result = weight * 31
        result = fontFamily.hashCode() + result
        return result
    }
}
