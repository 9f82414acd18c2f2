// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * State of a suspended [TraversalOwner.handleResume] call.
 */
internal class TraversalContinuation(
    val owner: TraversalOwner,
    uCont: ContinuationImpl?
) : ContinuationImpl(uCont) {

    /**
     * result holds the resumed value for handleResume to read.
     */
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks this as a resumption, so handleResume picks up at the saved label.
        this.label = this.label or Int.MIN_VALUE
        return owner.handleResume(this)
    }
}
