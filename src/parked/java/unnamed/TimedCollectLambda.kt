/*
 * A three-argument suspend lambda that launches a press-started task in scope, waits for the
 * source to finish, and then launches a press-finished task with the Boolean result of that wait.
 * invoke builds a fresh instance for each call that holds the source and the packed timeout.
 * invokeSuspend runs in two passes split at its one suspension point, and invoked tells which pass
 * is running.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class TimedCollectLambda(
    val scope: TaskScope,
    val state: GestureState,
    completion: Continuation<Any?>?,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var invoked = false
    lateinit var source: DensityWrapper
    var timeout: Long = 0

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val source = p1 as DensityWrapper
        val timeout = (p2 as PackedOffset).packed
        val lambda = TimedCollectLambda(scope, state, p3 as Continuation<Any?>)
        lambda.source = source
        lambda.timeout = timeout
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val wasTimeout: Any?
        if (invoked) {
            wasTimeout = result.getOrThrow()
        } else {
            result.getOrThrow()
            val source = this.source
            val timeout = this.timeout
            Coroutines.launch(scope, null, PressStartedBlock(state, timeout, null), 3)
            // Set before awaiting, so the resumed call skips the launch and goes straight to the
            // finished task.
            invoked = true
            wasTimeout = source.awaitFinished(this)
            if (wasTimeout === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        Coroutines.launch(scope, null, PressFinishedBlock(state, wasTimeout as Boolean, null), 3)
        return Unit
    }
}
