/*
 * One callback class serves two tree traversals, and the constructor used picks which. Type 0
 * clears parent on each dragging node and sets the shared flag true. Type 1 stops at the first
 * cancelled DragEvent and sets the flag false. The caller's BooleanRef carries the outcome out of
 * the callback.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DragTargetResetCallback private constructor(
    private val type: Byte,
    private val lastSeenNode: Ref.BooleanRef,
) : Function1<Any?, TraversalResult> {

    // Type 0: visits drag target nodes
    constructor(
        ref: IntentBuilder,
        node: NodeChain,
        lastSeen: Ref.BooleanRef
    ) : this(0, lastSeen)

    // Type 1: looks for a cancelled drag event
    constructor(
        lastSeenNode: Ref.BooleanRef
    ) : this(1, lastSeenNode)

    override fun invoke(p1: Any?): TraversalResult {
        return if (type == 0.toByte()) {
            val node = p1 as NodeChain
            if (node.isDragging) {
                if (node.parent != null) {
                    Log2.reportError("DragAndDropTarget self reference must be null at the start of a drag and drop session")
                }
                // The parent is cleared even after the error is reported, so the session always
                // starts with null.
                node.parent = null
                lastSeenNode.element = true
                TraversalResult.ContinueTraversal
            } else {
                // The descendants of a node that is not dragging are not visited.
                TraversalResult.SkipSubtreeAndContinueTraversal
            }
        } else {
            if ((p1 as DragEvent).cancelled) {
                lastSeenNode.element = false
                TraversalResult.CancelTraversal
            } else {
                TraversalResult.ContinueTraversal
            }
        }
    }
}
