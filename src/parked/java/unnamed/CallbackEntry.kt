/*
 * An entry in a singly linked chain of position callbacks held by a CallbackRegistry, kept either
 * under an integer index in the registry's entries map or in its pending list. unlink detaches
 * this entry from whichever chain holds it. When an indexed chain becomes empty, unlink drops the
 * index and clears bits for the target's layout node in the owner's rect manager.
 * dispatchTransformed builds a PositionEvent for the target, converting coordinates when the
 * target's coordinator is not the outer one, and hands the event to the callback; nothing is sent
 * while the layout node is detached.
 */
package unnamed

class CallbackEntry(
    val owner: CallbackRegistry,
    val index: Int,
    val target: TargetNode,
    val callback: PositionCallback,
) {
    /**
     * Link to the next entry in the same chain; unlink sets it to null once this entry is removed.
     */
    var next: CallbackEntry? = null
    var lastX: Long = 0L
    var lastY: Long = 0L
    var lastFrameNanos: Long = Long.MIN_VALUE

    fun unlink() {
        val map = owner.entries
        // Looks up the chain head for this entry's index; if there is none, the entry is searched
        // for in the pending list instead.
        val currentEntry = map.get(index) as CallbackEntry?
        if (currentEntry != null) {
            // Removing the head promotes next to be the new head; the index is removed and the
            // flag cleared only when the chain becomes empty.
            if (currentEntry == this) {
                val n = next
                next = null
                if (n != null) {
                    // The head slot is written through insertIndex, so the map now points at n.
                    val slot = map.insertIndex(index)
                    map.keys[slot] = index
                    map.values[slot] = n
                    return
                }
                // no entry left for this index: drop it, and clear the layout's flag in the rect manager
                map.remove(index)
                // Bits are cleared only while the layout node is placed and its rect id is not -4;
                // otherwise the index is simply dropped.
                val layoutElement = NodeUtils.requireLayoutNode(target.node)
                if (layoutElement.isPlaced()) {
                    val rectManager = (OwnerLookup.requireOwner(layoutElement) as OwnerView).rectManager
                    if (layoutElement.rectId != -4) {
                        val rects = rectManager.rects
                        val slot = rectManager.indexOf(layoutElement)
                        val data = rects.data as LongArray
                        // Clears the bits of the third long in this node's slot that the mask
                        // zeroes, leaving all other bits unchanged.
                        data[slot + 2] = data[slot + 2] and 0x6fffffffffffffffL
                    }
                    return
                }
                return
            }
            // This entry is not the head, so the head is written back unchanged and the chain is
            // walked to splice this entry out by pointing its parent past it; if it is not found,
            // the search continues in the pending list.
            val slot = map.insertIndex(index)
            map.keys[slot] = index
            map.values[slot] = currentEntry
            var parent: CallbackEntry = currentEntry
            while (true) {
                val cur = parent.next ?: break
                if (cur === this) {
                    parent.next = next
                    next = null
                    return
                }
                parent = cur
            }
        }
        // The pending list gets its own head case because its head lives in owner.pending rather
        // than in another entry's next.
        val first = owner.pending
        if (first === this) {
            owner.pending = first.next
            next = null
            return
        }
        var parent = first
        var cur = first?.next
        while (cur != null) {
            if (cur === this) {
                parent?.next = cur.next
                next = null
                return
            }
            parent = cur
            cur = cur.next
        }
    }

    fun dispatchTransformed(
        currentTargetCoordinates: Long,
        relativeToSource: Long,
        dt: Long,
        frameTimeMillis: Long,
        size: FloatArray,
    ) {
        val nodeProxy = owner.timestamp
        val relativeToTarget = target
        // When the target's coordinator is the layout node's outer coordinator, the coordinates
        // are passed on as given.
        val targetLocalCoordinates =
            NodeUtils.requireCoordinator(relativeToTarget, 2)
        val targetCoordinates = NodeUtils.requireLayoutNode(relativeToTarget)
        val attached = targetCoordinates.isAttached()
        val nodes = targetCoordinates.nodes

        val eventPosition =
            if (!attached) {
                null
            } else if (nodes.outerCoordinator !== targetLocalCoordinates) {
                // re-pack the integer x/y halves as float bits before converting
                val xBits = (currentTargetCoordinates shr 32).toInt().toFloat().toRawBits().toLong()
                val packed = ((currentTargetCoordinates and 0xffffffffL).toInt().toFloat().toRawBits().toLong()
                        and 0xffffffffL) or (xBits shl 32)
                // The position is mapped from the target coordinator into the outer one and
                // rounded. The second value adds the target coordinator's position to it one half
                // at a time: local (3, 4) with offset (10, 20) gives (13, 24).
                val targetOffset = targetLocalCoordinates.position
                val outer = nodes.outerCoordinator
                val local = SharedUtils.roundPosition(outer.localPositionOf(targetLocalCoordinates, packed))
                PositionEvent(
                    local,
                    (0xffffffffL and ((local and 0xffffffffL).toInt() + (targetOffset and 0xffffffffL).toInt()).toLong()) or
                            (((local shr 32).toInt() + (targetOffset shr 32).toInt()).toLong() shl 32),
                    dt,
                    frameTimeMillis,
                    nodeProxy,
                    size,
                    relativeToTarget,
                )
            } else {
                PositionEvent(
                    currentTargetCoordinates,
                    relativeToSource,
                    dt,
                    frameTimeMillis,
                    nodeProxy,
                    size,
                    relativeToTarget,
                )
            }

        // A detached target produces no event, so the callback is not called.
        if (eventPosition == null) return

        callback.invoke(eventPosition)
    }
}
