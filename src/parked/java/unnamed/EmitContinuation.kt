/*
 * Resumable frame for EmittingCollector.emit: on resumption it keeps the raw Result value, sets
 * the label's sign bit and re-enters emit with a null value and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation(
    val outer: EmittingCollector,
    impl: Continuation<Any?>?
) : ContinuationImpl(impl) {
    var state: Any? = null
    var flow: CoroutineBody? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return outer.emit(null, this)
    }
}
