package unnamed

private class OptionsNodeElement<S>(
    val first: NodeSource?,
    val second: NodeTarget,
    val options: NodeOptions
) : NodeElement() {

    override fun create(): ModifierNode = OptionsNode(first, second, options)

    override fun update(node: ModifierNode) {
        node as OptionsNode<*>
        node.first = first
        node.second = second
        node.options = options
    }

    /**
     * Equality ignores options, but hashCode includes it. Elements that differ only in options
     * compare equal yet may hash differently.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is OptionsNodeElement<*> -> other.first == first && other.second == second
        else -> false
    }

    override fun hashCode(): Int {
        var result = options.hashCode()
        result = 31 * result + (first?.hashCode() ?: 0)
        result = 31 * result + second.hashCode()
        return result
    }
}
