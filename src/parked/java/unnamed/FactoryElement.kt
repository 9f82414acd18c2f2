package unnamed

/**
 * Element that creates a new [FactoryNode] holding [factory] every time [c] is called.
 */
private class FactoryElement(
    val factory: () -> Any?
) : j02<FactoryNode>() {
    override fun c(): FactoryNode {
        return FactoryNode(factory)
    }

    /**
     * Reuses an existing node by swapping in the new factory instead of creating another node.
     */
    override fun j(node: FactoryNode) {
        node.factory = factory
    }

    override fun hashCode(): Int {
        return factory.hashCode()
    }

    /**
     * Equality is by identity of the factory lambda, so two elements holding the same lambda
     * instance count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is FactoryElement && factory === other.factory
    }
}
