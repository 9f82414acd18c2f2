/*
 * Ties a coroutine job to lifecycle events. startEvent launches the body in scope and stores the
 * job in the shared jobRef, and cancelEvent cancels that job and clears the reference. ON_DESTROY
 * resumes the continuation with Unit.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LifecycleJobObserver(
    val startEvent: LifecycleState,
    val jobRef: Ref.ObjectRef<Job?>,
    val scope: CoroutineScope,
    val cancelEvent: LifecycleState,
    val continuation: Continuation2,
    val body: CoroutineBody,
    val block: Function2<*, *, *>
) : LifecycleObserver {
    override fun onStateChanged(source: LifecycleOwner, event: LifecycleState) {
        if (event == startEvent) {
            val task = SuspendTaskLambda2(body, block, null)
            jobRef.element = scope.launch(block = task)
            // Returning here means a start event is never also handled as a cancel or destroy
            // event.
            return
        }
        if (event == cancelEvent) {
            jobRef.element?.cancel(null)
            jobRef.element = null
        }

        // This check comes after the cancel check, so when cancelEvent is ON_DESTROY the job is
        // cancelled before the continuation resumes.
        if (event == LifecycleState.ON_DESTROY) {
            continuation.resumeWith(Result.success(Unit))
        }
    }
}
