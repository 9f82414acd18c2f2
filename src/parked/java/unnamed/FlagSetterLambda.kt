@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Variants 0 to 8 store flag under one preference key each. Any other variant runs a frame loop on
 * a TaskScope, and in that case flag is reused as resume state.
 */

    /**
     * This constructor always yields variant 9, the frame-loop variant, with flag cleared.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        variant = 9
        flag = false
    }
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
