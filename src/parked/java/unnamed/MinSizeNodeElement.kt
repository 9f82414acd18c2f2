/*
 * Builds a MinSizeNode from a TextStyle. On update, it resolves the style against the node's
 * layout direction and reads the current color style. It then passes both to the node, invalidates
 * the node's min size state and requests a new measurement.
 */
package unnamed

/**
 * Modifier element for the min size node.
 */
private class MinSizeNodeElement(
    val style: TextStyle,
) : NodeElement() {
    override fun create(): ModifierNode = MinSizeNode(style)

    override fun hashCode(): Int {
        return style.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MinSizeNodeElement) {
            return false
        }
        return style == other.style
    }

    override fun update(node: ModifierNode) {
        val node = node as MinSizeNode
        val style = this.style.resolveDefaults(
            node.requireLayoutNode().layoutDirection,
        )
        val color = node.currentValueOf(LocalColorStyle) as ColorStyle

        node.updateStyle(style, color)

        // The node must already hold a min size state; otherwise requireNotNull throws
        // IllegalArgumentException with this message.
        requireNotNull(node.minSizeState) {
            "Min size state is not set."
        }.invalidate(
            baseTextStyle = style,
        )
        node.invalidateMeasurement()
    }
}
