/*
 * Holds the state of ComponentLoader.load between suspensions: its fields keep the saved values
 * and label keeps the resume point. On resumption, invokeSuspend stores the result, marks label,
 * and calls load again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for ComponentLoader.load; the base class is internal to the standard library.
class LoadContinuation(val outer: ComponentLoader, p: ContinuationImpl?) : ContinuationImpl(p) {
    var context: Context? = null
    var iterator: Iterator<*>? = null
    var pendingResult: Any? = null
    var owner: ConnectionInfo? = null
    var pendingValue: Any? = null
    var suspendResult: Result<*>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.suspendResult = result
        // Setting the top bit leaves the low bits that hold the resume point unchanged; load gets
        // null as its first argument, so its state comes only from these fields.
        this.label = this.label or Int.MIN_VALUE
        return outer.load(null, this as Continuation<*>)
    }
}
