/*
 * Draws a border stroke around a node's outline. The first draw creates an OutlineCache for the
 * shape and a StrokeCache for the width, and later draws reuse both. Each draw widens the draw
 * transform's bounds, resolves the outline, reuses or rebuilds the stroke parameters, draws the
 * outline, and restores the bounds in a finally block.
 */
package unnamed

class BorderDrawModifier : ModifierNode(), DrawingNode {
    @JvmField
    var borderStroke: StrokeSpec? = null

    @JvmField
    var fallbackShape: ShapeSpec? = null

    @JvmField
    var outlinePainter: OutlineCache? = null

    @JvmField
    var widthHolder: StrokeCache? = null

    override fun drawBorder(scope: am1) {
        val drawScope = scope.c
        scope.a()
        // borderStroke must be set before the first draw, because the !! throws on null.
        val stroke = this.borderStroke!!
        val style = stroke.style
        // Shapes.unspecified on the stroke defers to fallbackShape, and the later shape!! calls
        // throw if both are missing.
        val shape = if (stroke.shape == Shapes.unspecified) this.fallbackShape else stroke.shape
        if (this.outlinePainter == null) {
            val size = drawScope.drawContext.currentSize()
            val layoutDirection = scope.getLayoutDirection()
            this.outlinePainter = OutlineCache(shape!!, size, layoutDirection, scope)
        }
        if (this.widthHolder == null) {
            val width = scope.z(style.width)
            val holder = StrokeCache()
            holder.width = width
            this.widthHolder = holder
        }
        // The finally block applies the negation of this inset, so the bounds change is undone
        // even when drawing throws.
        val inset = -scope.z(0.0f)
        (drawScope.drawContext.transform as MultiRoleHolder).resizeBounds(inset, inset, inset, inset)
        try {
            val painter = this.outlinePainter!!
            val outline = painter.outlineFor(shape!!, scope.e(), scope.getLayoutDirection(), scope)
            val cache = this.widthHolder!!
            val strokeWidth = scope.z(style.width)
            var strokeParams = cache.stroke
            // Stroke parameters are rebuilt only when none are cached or the scaled width changed.
            // For example, a width going from 2 to 3 replaces them once.
            if (strokeParams == null || cache.width != strokeWidth) {
                cache.width = strokeWidth
                strokeParams = StrokeParams(strokeWidth, 0.0f, 1, 0, 26)
                cache.stroke = strokeParams
            }
            StoreUtils.drawOutline(scope, outline, style.brush, 1.0f, strokeParams, 48)
        } finally {
            val transform = drawScope.drawContext.transform as MultiRoleHolder
            val restore = -inset
            transform.resizeBounds(restore, restore, restore, restore)
        }
    }

    override fun onReset() {}
}
