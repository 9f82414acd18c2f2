/*
 * Describes an OptionsNode by its source, target and options: create builds a fresh node, update
 * copies all three into an existing one, and equality compares all three values.
 */
package unnamed

private class OptionsNodeElement<S>(
    val first: NodeSource?,
    val second: NodeTarget,
    val options: NodeOptions
) : NodeElement() {

    override fun create(): ModifierNode = OptionsNode(first, second, options)

    override fun update(node: ModifierNode) {
        // The cast throws ClassCastException if a node of another type is passed.
        node as OptionsNode<*>
        node.first = first
        node.second = second
        node.options = options
    }

    /**
     * Equality and hashCode both include options, so a changed options value updates the node.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is OptionsNodeElement<*> -> other.first == first && other.second == second && other.options == options
        else -> false
    }

    override fun hashCode(): Int {
        var result = options.hashCode()
        result = 31 * result + (first?.hashCode() ?: 0)
        result = 31 * result + second.hashCode()
        return result
    }
}
