/*
 * Holds suspend bodies for modifier nodes. runEventLoop produces once, then loops forever.
 * Whenever a pending job exists, it waits one frame and cancels that job before producing again.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.coroutines.coroutineContext

suspend fun runEventLoop(receiver: ModifierNode) {
    val provider = receiver as EventLoopNode

    provider.producer?.produce()

    while (true) {
        if (provider.pendingJob != null) {
            FrameClocks.frameClockOf(coroutineContext).awaitFrame(FrameCallback(FrameLambda(5), 1))
            provider.pendingJob?.let { (it as PendingJobImpl).cancel() }
        }
        provider.producer?.produce()
    }
}

// Runs the node's pointer input handler with the node itself as the receiver scope.
suspend fun runPointerInputHandler(receiver: ModifierNode) {
    val node = receiver as PointerInputNode
    val handler: PointerInputEventHandler = node.pointerInputEventHandler
    with(handler) { node.invoke() }
}
