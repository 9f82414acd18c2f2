/*
 * Runs a call through the owner's executor and stores the result and the counter's count in shared
 * refs. On CallException it instead stores the count recovered from whatever result was stored
 * before.
 */
package unnamed

import kotlin.jvm.internal.Ref

class RetryingCallLambda(
  val result: Ref.ObjectRef<Any?>,
  val owner: RetryingClient,
  val count: Ref.IntRef
) {
  suspend operator fun invoke() {
    try {
      result.element =
          (owner.executor.value as CallExecutor).execute(CallBlock(3, null))
      val counter = owner.counter()
      count.element = (counter.count() as Number).toInt()
    } catch (e: CallException) {
      val element = result.element
      count.element = (owner.recover(element, true) as Number).toInt()
    }
  }
}
