/*
 * Creates a CallbackNode with a fresh CallbackState and later hands it a new callback. Equality
 * and hash depend only on the callback.
 */
package unnamed

/**
 * Modifier element that holds a callback.
 */
private class CallbackNodeElement(
    val callback: (Any?) -> Any?,
) : NodeElement() {
    override fun create(): ModifierNode {
        return CallbackNode(CallbackState(), callback)
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is CallbackNodeElement) {
            return false
        }

        // Reference identity, so two distinct lambdas with the same body count as unequal.
        return callback === other.callback
    }

    /**
     * The existing node and its state are kept; only the callback is swapped, then the node is
     * notified.
     */
    override fun update(node: ModifierNode) {
        val node = (node as CallbackNode)
        node.callback = callback
        node.onCallbackChanged()
    }
}
