/*
 * Holds the suspended state of RequestOptions.retry. Each resumption stores the result, sets the
 * top bit of flags, and calls retry again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class RetryContinuation(val outer: RequestOptions, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var receiver: RequestOptions? = null
    var session: RetrySession? = null
    var result: Any? = null
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.flags = this.flags or Int.MIN_VALUE
        return outer.retry(null, this)
    }
}
