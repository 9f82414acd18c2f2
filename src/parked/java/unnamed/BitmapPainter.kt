package unnamed

import kotlin.math.roundToInt

/**
 * Renders an [ImageBitmap] into the bounds of a [DrawScope].
 *
 * @param image to draw into the destination
 * @param srcSize size of the region of [image] to draw; it must lie within [image].
 * By default it covers the entire [image].
 */
internal class BitmapPainter(
    private val image: ImageBitmap,
    private val srcSize: IntSize = IntSize(image.width, image.height),
) : Painter() {

    private val srcOffset: IntOffset = IntOffset.Zero

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null

    /** Sampling quality: 0 none, 1 low, 2 medium, 3 high. */
    internal var filterQuality: Int = 1

    /**
     * Validated source size, reported as the intrinsic size
     */
    private val dstSize: IntSize

    /**
     * Returning true tells the caller that this painter applies alpha itself in onDraw.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    init {
        // srcSize must be non-negative and no larger than the image, or an
        // IllegalArgumentException is thrown. Because srcOffset is always zero, this keeps the
        // source region inside the image.
        require(
            srcSize.width >= 0 &&
                srcSize.height >= 0 &&
                srcSize.width <= image.width &&
                srcSize.height <= image.height
        )
        dstSize = srcSize
    }

    /**
     * Reports srcSize, not the full image size, when only part of the image is drawn.
     */
    override val intrinsicSize: Size get() = dstSize.toSize()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        // alpha and colorFilter are left out of equals and hashCode, so painters that differ only
        // in these compare equal.
        return image == other.image &&
            srcOffset == other.srcOffset &&
            srcSize == other.srcSize &&
            filterQuality == other.filterQuality
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality
        return result
    }

    override fun toString(): String {
        val quality = when (filterQuality) {
            0 -> "None"
            1 -> "Low"
            2 -> "Medium"
            3 -> "High"
            else -> "Unknown"
        }
        return "BitmapPainter(" +
            "image=$image, " +
            "srcOffset=${srcOffset.toString()}, " +
            "srcSize=${srcSize.toString()}, " +
            "filterQuality=$quality" +
            ")"
    }

    /**
     * Draw the image bitmap in the provided [DrawScope]
     */
    override fun DrawScope.onDraw() {
        // The draw-scope size is rounded to whole pixels, e.g. 100.4 x 50.6 draws at 100 x 51, and
        // the source region is scaled to fill it.
        val drawSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
        drawImage(
            image,
            srcOffset,
            srcSize,
            dstSize = drawSize,
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }
}
