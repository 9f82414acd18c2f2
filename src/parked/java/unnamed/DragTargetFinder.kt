package unnamed

import kotlin.jvm.internal.Ref

/**
 * Traversal callback that stops at the first drag and drop node the drag and drop manager
 * is interested in and whose bounds contain the position of [target].
 *
 * @param resultRef receives the matching node.
 */
internal class DragTargetFinder(
    private val resultRef: Ref.ObjectRef<Any>,
    private val dragManagerOwner: DragAndDropNode,
    private val target: DragAndDropEvent,
) : (NodeChain) -> TraversalAction {
    /**
     * Invoked for each node visited during the traversal.
     *
     * @param node The node being visited.
     */
    override fun invoke(node: NodeChain): TraversalAction {
        // Every visited node must be a DragAndDropNode; any other type throws ClassCastException.
        val candidate = node as DragAndDropNode
        if ((dragManagerOwner.requireOwner().dragAndDropManager as DragAndDropManagerImpl)
                .interestedTargets.contains(candidate) &&
            candidate.containsPosition(target.positionInRoot)
        ) {
            resultRef.element = node
            // Stops at the first match in traversal order, so later nodes are never checked even
            // if they also contain the position.
            return TraversalAction.CancelTraversal
        }

        return TraversalAction.ContinueTraversal
    }
}
