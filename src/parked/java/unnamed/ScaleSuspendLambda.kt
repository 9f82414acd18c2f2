/*
 * Implements a three-argument suspend function that ignores its first two arguments and completes
 * with Unit. invoke treats the third argument as the caller's continuation and builds a new
 * instance bound to it, keeping mode 0 or 1 and mapping any other mode to 2. It then runs that
 * instance's body at once with a successful Unit, so the call never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

// Shared body of three no-op suspend lambdas, selected by mode.
class ScaleSuspendLambda(arity: Int, completion: Continuation<Any?>?, val mode: Byte) : SuspendLambda(arity, completion), Function3<Any?, Any?, Any?, Any?> {
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (mode) {
            // getOrThrow rethrows a failed result; otherwise every mode returns Unit alike.
            0.toByte() -> { result.getOrThrow(); return Unit }
            1.toByte() -> { result.getOrThrow(); return Unit }
            else -> { result.getOrThrow(); return Unit }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (mode) {
            0.toByte() -> {
                // The cast throws ClassCastException if the third argument is not a Continuation.
                val c = p3 as Continuation<Any?>
                return ScaleSuspendLambda(3, c, 0.toByte()).invokeSuspend(Result.success(Unit))
            }
            1.toByte() -> {
                val c = p3 as Continuation<Any?>
                return ScaleSuspendLambda(3, c, 1.toByte()).invokeSuspend(Result.success(Unit))
            }
            else -> {
                val c = p3 as Continuation<Any?>
                return ScaleSuspendLambda(3, c, 2.toByte()).invokeSuspend(Result.success(Unit))
            }
        }
    }
}
