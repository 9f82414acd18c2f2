/*
 * Holds the suspended state of SuspendOwner.perform and resumes that call by passing itself back.
 */
package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class InvokeContinuation(val owner: SuspendOwner, impl: ContinuationImpl?): ContinuationImpl(impl) {
    var call: FlowState? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumed call.
        label = label or Int.MIN_VALUE
        return owner.perform(this)
    }
}
