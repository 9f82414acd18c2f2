/*
 * Resumable frame for DispatchingTask.dispatch: on resumption it stores the raw Result value, sets
 * the label's sign bit and calls dispatch again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DispatchContinuation(
    val outer: DispatchingTask,
    impl: Continuation<Any?>?
) : ContinuationImpl(impl) {
    var flow: CoroutineBody? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return outer.dispatch(this)
    }
}
