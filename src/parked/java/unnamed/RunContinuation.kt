// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended SuspendRunner.run call and passes itself back to run on
 * resumption.
 */
internal class RunContinuation(
    val owner: SuspendRunner,
    uCont: ContinuationImpl?
) : ContinuationImpl(uCont) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit marks the label so that run can tell a resumption from a first
        // call.
        this.label = this.label or Int.MIN_VALUE
        return owner.run(this)
    }
}
