package unnamed

public data class SizeValue constructor(public val width: SizeDimension, public val height: SizeDimension) {

    override fun toString(): String = "Size(width=$width, height=$height)"

    public companion object {

        /** A [SizeValue] whose width and height are both [DefaultDimension]. */
        public val ZERO: SizeValue = SizeValue(DefaultDimension, DefaultDimension)
    }
}
