/*
 * Resumable frame for ResultFunctions.collectResult: it spills a holder, a source and a flag, and
 * on resumption stores the raw Result value, sets the label's sign bit and re-enters collectResult
 * with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation(
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var holder: ValueHolder? = null
    var source: ValueSource? = null
    var flag: Boolean = false
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return ResultFunctions.collectResult(null, false, null, this)
    }
}
