/*
 * Holds the suspended state of SuspendRunner2.execute and resumes that call with null arguments
 * and itself.
 */
package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class PendingContinuation(val owner: SuspendRunner2, impl: ContinuationImpl?): ContinuationImpl(impl) {
    var firstArg: Any? = null
    var secondArg: Any? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumed call.
        label = label or Int.MIN_VALUE
        return owner.execute(null, null, this)
    }
}
