@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Variants 0 to 8 store flag under one preference key each. Any other variant runs a frame loop on
 * a TaskScope, and in that case flag is reused as resume state.
 */
class FlagSetterLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    var receiver: Any? = null
    val variant: Byte
    var flag: Boolean

    constructor(flag: Boolean, completion: Continuation<Any?>?, variant: Byte) : super(2, completion) {
        this.variant = variant
        this.flag = flag
    }

    /**
     * This constructor always yields variant 9, the frame-loop variant, with flag cleared.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        variant = 9
        flag = false
    }

    /**
     * The copy keeps variant and flag, and takes value as its receiver.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val copy = when (variant.toInt()) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> FlagSetterLambda(flag, completion as Continuation<Any?>, variant)
            else -> FlagSetterLambda(2, completion as Continuation<Any?>)
        }
        copy.receiver = value
        return copy
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val copy = when (variant.toInt()) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> create(p1 as MutableStateStore, p2 as Continuation<*>)
            else -> create(p1 as TaskScope, p2 as Continuation<*>)
        }
        return (copy as FlagSetterLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant.toInt()) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> {
                val receiver = this.receiver as MutableStateStore
                result.getOrThrow()
                // Each variant maps to exactly one key; variant 8 and anything unlisted fall
                // through to fifthFlag.
                val key = when (variant.toInt()) {
                    0 -> PreferenceKeys.fourthFlag
                    1 -> PreferenceKeys.thirdFlag
                    2 -> PreferenceKeys.ninthFlag
                    3 -> PreferenceKeys.eighthFlag
                    4 -> PreferenceKeys.secondFlag
                    5 -> PreferenceKeys.seventhFlag
                    6 -> PreferenceKeys.sixthFlag
                    7 -> PreferenceKeys.firstFlag
                    else -> PreferenceKeys.fifthFlag
                }
                receiver.set(key, flag)
                return Unit
            }

            else -> {
                // here the flag marks whether the coroutine has already suspended once
                val scope: TaskScope
                if (flag) {
                    scope = receiver as TaskScope
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    scope = receiver as TaskScope
                }
                // The loop runs until the scope's context is no longer active. The receiver and
                // flag are saved before each frame wait so that a resume re-enters the loop.
                while (ScopeChecks.isActive(scope.taskContext())) {
                    val frameBlock = FrameBlock(16.toByte())
                    receiver = scope
                    flag = true
                    if (FrameClocks.fromContext(context).awaitFrame(this, frameBlock) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
        }
    }
}
