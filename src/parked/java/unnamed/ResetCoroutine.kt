/*
 * A suspend lambda whose variant picks the action. Variants 1 and 2 write slot into a
 * MutableStateStore receiver, as an Int or as text. Any other variant scrolls owner, a
 * ListScrollState, to slot at offset 0. The public constructor always builds variant 3.
 */
package unnamed

class ResetCoroutine private constructor(
    val variant: Byte,
    val owner: Any?,
    val slot: Int
) : suspend (Any?) -> Unit {

    constructor(listState: ListScrollState, slot: Int) : this(3, listState, slot)


    override suspend fun invoke(receiver: Any?) {
        when (variant.toInt()) {
            1 -> (receiver as MutableStateStore).put(PreferenceKeys.secondaryIndexKey, slot)
            2 -> (receiver as MutableStateStore).put(PreferenceKeys.indexTextKey, slot.toString())
            else -> {
                // This variant ignores the receiver and moves the list to the given slot.
                val listState = owner as ListScrollState
                val state = listState.position
                // The pending request is cancelled only when the index or offset actually changes.
                if ((state.indexState as IntHolder).get() != slot || (state.offsetState as IntHolder).get() != 0) {
                    val request = listState.pendingRequest
                    request.cancel()
                    request.handle = null
                }
                state.update(slot, 0)
                state.anchorKey = null
                listState.remeasurer?.requestRemeasure()
            }
        }
    }
}
