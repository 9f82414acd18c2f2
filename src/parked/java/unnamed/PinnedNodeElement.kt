/*
 * create hands back the holder's existing node; the element equals only itself and hashes by that
 * node.
 */
package unnamed

public class PinnedNodeElement(public val source: NodeHolder): NodeElement() {
    override fun create(): ModifierNode = source.node
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = source.node.hashCode()

    override fun update(node: ModifierNode) {
        node as NodeChain
    }
}
