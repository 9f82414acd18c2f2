/*
 * Runs pointer input for a gesture scope in one of two ways. Kind 0 repeats a gesture block while
 * a coroutine context stays active, and after each run it waits until all pointers are up. Kind 1
 * follows a single press: it waits for the first touch and calls onPressStart. It then reads event
 * batches until that pointer no longer shows as pressed, and calls onPressEnd.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * kind selects the behaviour. jobContext is used only by kind 0, and work holds the gesture block
 * for kind 0 or the press callbacks for kind 1.
 */
class CoroutineLambda private constructor(
    val kind: Byte,
    val jobContext: CoroutineContext?,
    val work: Any?
) : suspend (GestureScope) -> Any? {

    constructor(context: CoroutineContext, function: suspend GestureScope.() -> Any?) : this(0, context, function)

    constructor(callbacks: PressCallbacks) : this(1, null, callbacks)

    override suspend fun invoke(scope: GestureScope): Any? {
        when (kind.toInt()) {
            0 -> {
                val context = jobContext as CoroutineContext
                val block = work as suspend GestureScope.() -> Any?
                // Runs the block once per gesture while the context stays active
                while (Flows.isActive(context)) {
                    try {
                        scope.block()
                        // Waiting for every pointer to lift makes each new run start on a fresh
                        // gesture.
                        GestureUtils.awaitAllReleased(scope, EventPass.Final)
                    } catch (e: CancellationException) {
                        // A cancellation while the context is still active ends only the current
                        // gesture. Once the context is inactive, the cancellation is rethrown.
                        if (!Flows.isActive(context)) {
                            throw e
                        }
                        GestureUtils.awaitAllReleased(scope, EventPass.Final)
                    }
                }
                return Unit
            }
            else -> {
                val callbacks = work as PressCallbacks
                val down = TouchUtils.awaitFirstTouch(scope, 2) as PointerChange
                callbacks.onPressStart()
                // Waits until the pointer that went down is no longer pressed
                waiting@ while (true) {
                    val changes = (BitmapUtils.awaitEvent(scope) as PointerEventBatch).changes
                    for (index in 0 until changes.size) {
                        val change = changes[index] as PointerChange
                        // A batch that still shows the first pointer pressed keeps the loop
                        // waiting. A batch where that pointer is released, or is absent, ends the
                        // press.
                        if (PointerIds.same(change.id, down.id) && change.pressed) {
                            continue@waiting
                        }
                    }
                    callbacks.onPressEnd()
                    return Unit
                }
            }
        }
    }
}
