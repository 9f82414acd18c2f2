/*
 * Runs functions through a suspending scope for a cursor owner: runInvoke sets running while the
 * function, wrapped in a ScopedAction, starts undispatched in the caller's coroutine and may
 * suspend it. dispatchAll consumes each RangeResult in a list, in order.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class ScopedInvoker(
  val owner: StateCursor,
  val action: Any?.(Continuation<Any?>) -> Any?,
  var callback: ViewModelAppScreenCallback
) {

  var running = false

  val lock =
    ValueConstant(22)

  suspend fun runInvoke(function: Any?.(Continuation<Any?>) -> Any?) {
    running = true
    val scopedAction = ScopedAction(this, function, null, 26)
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
      val wrapper = ScopeContinuation(continuation, continuation.context)
      UndispatchedStart.startOrReturn(wrapper, true, wrapper, scopedAction)
    }
    // running goes false only once the started work has finished, after any suspension.
    running = false
  }

  companion object {
    @JvmStatic
    fun dispatchAll(resultList: RangeResultList) {
      resultList.results.forEach { (it as RangeResult).consume() }
    }
  }

}
