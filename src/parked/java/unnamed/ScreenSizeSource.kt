/*
 * Returns a square size whose side is the larger screen dimension in pixels; the frame argument is
 * ignored, and equality and hash depend only on the context.
 */
package unnamed

import android.content.Context
import kotlin.math.max

class ScreenSizeSource(@JvmField val context: Context) : SizeResolver {
    override fun createForScreenSize(bitmapFrame: BitmapFrameContinuation): Any {
        val displayMetrics = context.resources.displayMetrics
        // Example: a 1080 by 2400 display gives 2400 for both width and height.
        var dstSize = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val size = PixelSize(dstSize)
        return SizeValue(size, size)
    }

    override fun equals(other: Any?) =
        other === this || other is ScreenSizeSource && context == other.context

    override fun hashCode() = context.hashCode()
}
