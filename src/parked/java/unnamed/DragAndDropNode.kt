/*
 * Keeps, for each node, a link to a descendant node that holds a position taken from an
 * IntentBuilder, so the links form a chain downward through lookaheadDelegate.
 * updateAggregateChildNode recomputes that link and recurses into the chosen child. The detach and
 * propagate calls go to parentNodeChain when it is set, and otherwise to lookaheadDelegate.
 * onReset drops both links.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DragAndDropNode : ModifierNode(), TraversalNode, AggregateTarget, PlacementAwareNode {
    var lookaheadDelegate: DragAndDropNode? = null
    var parentNodeChain: AggregateTarget? = null
    var distanceFromParent = 0L

    override fun onPlaced(coordinates: LayoutCoordinatesNode) {
    }

    override fun traversalKey(): Any = ApplicationContainer.traversalKey

    override fun onDistanceChanged(distanceFromParent: Long) {
        this.distanceFromParent = distanceFromParent
    }

    override fun onReset() {
        parentNodeChain = null
        lookaheadDelegate = null
    }

    /**
     * Asks the current child while one is set. With no child it asks the parent, and with neither
     * it returns false.
     */
    fun containsAggregateChildNode(builder: IntentBuilder): Boolean =
        if (lookaheadDelegate == null) {
            (parentNodeChain as DragAndDropNode?)?.containsAggregateChildNode(builder) ?: false
        } else {
            lookaheadDelegate!!.containsAggregateChildNode(builder)
        }

    fun detachAggregateNodeFromParentChain(builder: IntentBuilder) {
        (parentNodeChain as DragAndDropNode?)?.let {
            it.detachAggregateNodeFromParentChain(builder)
        } ?: lookaheadDelegate?.detachAggregateNodeFromParentChain(builder)
    }

    /**
     * The parent and the current child are detached before this node's child link is cleared, so
     * each call also clears the links below it.
     */
    fun detachAggregateChildNode(builder: IntentBuilder) {
        (parentNodeChain as DragAndDropNode?)?.detachAggregateChildNode(builder)
        lookaheadDelegate?.detachAggregateChildNode(builder)
        lookaheadDelegate = null
    }

    fun updateAggregateChildNode(builder: IntentBuilder) {
        val current = lookaheadDelegate
        val newChild: DragAndDropNode?
        // Keep the current child while it still contains the position, otherwise search the descendants.
        if (current != null && DropBounds.contains(current, CollectionUtils.position(builder))) {
            newChild = current
        } else {
            val found: TraversalNode?
            if (!node.attached) {
                found = null
            } else {
                // ChildFinder reports its match through ref. A node that is not attached skips the
                // search and gets no child.
                val ref = Ref.ObjectRef<TraversalNode?>()
                NodeTraversal.traverseDescendants(this, ChildFinder(ref, this, builder))
                found = ref.element
            }
            newChild = found as DragAndDropNode?
        }
        // A child was found where there was none, so it is detached from its chain and updated,
        // and the parent's child link is cleared.
        if (newChild != null && current == null) {
            newChild.detachAggregateNodeFromParentChain(builder)
            newChild.updateAggregateChildNode(builder)
            (parentNodeChain as DragAndDropNode?)?.detachAggregateChildNode(builder)
        } else if (newChild == null && current != null) {
            (parentNodeChain as DragAndDropNode?)?.let { parent ->
                parent.detachAggregateNodeFromParentChain(builder)
                parent.updateAggregateChildNode(builder)
            }
            // No child was found for a node that had one, so the old child's chain is cleared
            // after the parent recomputes its own child.
            current.detachAggregateChildNode(builder)
        } else if (newChild != current) {
            // A different child replaced the old one. For example, moving from A to B updates B
            // first, then detaches A's chain.
            if (newChild != null) {
                newChild.detachAggregateNodeFromParentChain(builder)
                newChild.updateAggregateChildNode(builder)
            }
            current?.detachAggregateChildNode(builder)
        } else if (newChild != null) {
            newChild.updateAggregateChildNode(builder)
        } else {
            (parentNodeChain as DragAndDropNode?)?.updateAggregateChildNode(builder)
        }
        // This is stored only after the branches, which must compare newChild with the previous
        // child.
        lookaheadDelegate = newChild
    }

    fun propagateAggregateChange(builder: IntentBuilder) {
        (parentNodeChain as DragAndDropNode?)?.let {
            it.propagateAggregateChange(builder)
        } ?: lookaheadDelegate?.propagateAggregateChange(builder)
    }
}
