/*
 * Creates Session nodes for a Job2 target and points existing nodes at the new target on update.
 * Two elements are equal only when they hold the same target instance.
 */
package unnamed

internal class ValueNodeElement(val target: Job2) : NodeElement() {
    override fun create(): ModifierNode = Session(target)

    override fun update(node: ModifierNode) {
        (node as Session).target = target
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other is ValueNodeElement && target === other.target)
    }

    override fun hashCode(): Int = target.hashCode()
}
