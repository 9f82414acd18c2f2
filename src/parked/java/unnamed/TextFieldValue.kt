/*
 * Stores text with a selection and an optional composition as packed ranges. Both are clamped in
 * the property initializers, so every path, copy included, clamps them against the length of the
 * text it is given.
 */
package unnamed

/**
 * TextField value state: the text together with its selection and an optional composition range.
 * Both ranges are constrained to the bounds of the text.
 */
class TextFieldValue(
    @JvmField val text: TextFieldText,

    rawSelection: Long,

    rawComposition: TextRange?
) {
    /**
     * Constructs a TextFieldValue object from plain text.
     */
    constructor(
        text: String = "",
        selection: Long = TextRange.Zero
    ) : this(TextFieldText(text), selection, null)

    /**
     * Clamped against the length of the given text, so a copy with shorter text also narrows a
     * selection that came from longer text.
     */
    @JvmField
    val selection: Long = CommonUtils.constrainRange(text.text.length, rawSelection)

    @JvmField
    val composition: TextRange? = rawComposition?.let {
        TextRange(
            CommonUtils.constrainRange(text.text.length, it.packedValue)
        )
    }

    fun copy(
        text: TextFieldText = this.text,
        selection: Long = this.selection,
        composition: TextRange? = this.composition
    ): TextFieldValue = TextFieldValue(text, selection, composition)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false
        // Selections are compared through rangesEqual on their packed Long values, compositions
        // through TextRange equality, and the text is compared last.
        return TextRange.rangesEqual(selection, other.selection) &&
                composition == other.composition &&
                text == other.text
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + selection.hashCode()
        // The composition contributes the hash of its packed value, or 0 when it is null.
        result = 31 * result + (composition?.packedValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TextFieldValue(" +
                "text='$text', " +
                "selection=${TextRange.asString(selection)}, " +
                "composition=$composition" +
                ")"
    }
}
