/*
 * A continuation frame for Durations.awaitResult. On resume it stores the value, sets the sign bit
 * of label, and calls awaitResult again with this same frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation2(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return Durations.awaitResult(this)
    }
}
