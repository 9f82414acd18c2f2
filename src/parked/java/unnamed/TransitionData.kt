package unnamed

data class TransitionData(
    val fade: FadeConfig? = null,
    val changeSize: TransitionConfig? = null,
    val scale: ScaleConfig? = null,
    val hold: Boolean = false,
    val effectsMap: Map<*, *> = emptyMap<Any?, Any?>()
) {
    // Slide and veil are always null, but they still count in the hash and the text form.
    override fun hashCode(): Int {
        // Multipliers 961 and 31 reserve hash slots for slide and veil as null (0), so the result
        // matches a six-field data class hash in that field order.
        var result = (fade?.hashCode() ?: 0) * 961
        result = (result + (changeSize?.hashCode() ?: 0)) * 31
        result = ((result + (scale?.hashCode() ?: 0)) * 961 + hold.hashCode()) * 31
        return effectsMap.hashCode() + result
    }

    /**
     * Slide and veil print as literal null to keep the text form aligned with the hash layout.
     */
    override fun toString(): String =
        "TransitionData(fade=" + fade + ", slide=null, changeSize=" + changeSize + ", scale=" + scale +
            ", veil=null, hold=" + hold + ", effectsMap=" + effectsMap + ")"
}
