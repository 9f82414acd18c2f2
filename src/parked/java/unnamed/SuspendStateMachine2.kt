/*
 * Continuation state for a suspending host.process call: each resumption stores the incoming
 * result, sets the sign bit of labelBits and re-enters process, passing this object back.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendStateMachine2(
    @JvmField val host: Host,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField var owner: Owner? = null
    @JvmField var lastInput: Any? = null
    @JvmField var labelBits: Int = 0
    @JvmField var result: Any? = null

    override fun invokeSuspend(input: Result<Any?>): Any? {
        lastInput = input
        labelBits = labelBits or Int.MIN_VALUE
        return host.process(null as Owner?, this)
    }
}
