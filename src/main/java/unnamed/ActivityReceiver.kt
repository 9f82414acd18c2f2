package unnamed

import com.dratavex.activityrunner.intent.IntentBuilderActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Collects the intent builder's view model into the screen: kind 0 its parameters, 1 its launch results. */
class ActivityReceiver(
    private val activity: IntentBuilderActivity,
    completion: Continuation<Any?>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    /**
     * collect suspends until the scope is cancelled, so each kind needs its own coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 collects the launch results.
        if (kind.toInt() == 0) {
            activity.viewModel.paramsFlow.collect(ActivityStateCollector(activity, 0))
        } else {
            activity.viewModel.paramsEvents.collect(ActivityStateCollector(activity, 1))
        }
    }
}
