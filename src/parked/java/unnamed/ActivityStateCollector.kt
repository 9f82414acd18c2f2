package unnamed

import android.view.View
import android.widget.Toast
import com.activitymanager.R
import com.dratavex.activityrunner.intent.IntentBuilderActivity

/**
 * Flow collector that handles state updates for IntentBuilderActivity.
 */
class ActivityStateCollector(
    val activity: IntentBuilderActivity,
    val type: Byte,
) : FlowCollector<Any?> {

    /**
     * The value's type follows type: 0 expects LaunchParams and any other type expects
     * LaunchResult, so a mismatched value throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                val state = value as LaunchParams
                activity.binding.title.text = state.title
                activity.binding.subtitle.text = state.subtitle
                activity.binding.label.text = state.label
                activity.binding.button.text = state.buttonText
                activity.binding.packageName.text = state.packageName

                // Update intents
                val intents = state.intents
                // Items are replaced before notifyDataChanged so the adapter redraws from the new
                // list.
                activity.adapterHolder.items = intents
                activity.adapterHolder.notifyDataChanged()

                // Update lists
                ItemSubmitter.submitItems(activity.activityAdapter, LaunchParamsMapper.activitiesOf(state))
                ItemSubmitter.submitItems(activity.serviceAdapter, LaunchParamsMapper.servicesOf(state))

                // Update result checkbox
                val isResultEnabled = state.isResultEnabled
                // The checkbox is written only when it differs from the state, so an unchanged
                // value is never set again.
                if (activity.binding.checkbox.isChecked != isResultEnabled) {
                    activity.binding.checkbox.isChecked = isResultEnabled
                }
                // The container shows only when result mode is on and the matcher finds at least
                // one match for the state.
                activity.binding.checkboxContainer.visibility =
                    if (isResultEnabled && LaunchParamsMatcher.matches(state).isNotEmpty()) View.VISIBLE else View.GONE

                // Hidden when there are no intents
                activity.binding.emptyView.visibility = if (intents.isEmpty()) View.GONE else View.VISIBLE
            }
            else -> {
                // LaunchStatus handling
                when (val status = value as LaunchResult) {
                    is LaunchError -> activity.showError(
                        R.string.starting_activity_intent_failed,
                        status.details
                    )
                    // RootNotAvailable and LaunchSuccess are matched by equality, not by type.
                    RootNotAvailable -> Toast.makeText(
                        activity,
                        R.string.starting_activity_root_not_available,
                        Toast.LENGTH_SHORT
                    ).show()
                    LaunchSuccess -> {
                        // Only notify if preference is enabled
                        if (activity.appPreferences.isLaunchToastEnabled()) {
                            Toast.makeText(
                                activity,
                                R.string.starting_activity_intent,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    is RootError -> activity.showError(
                        R.string.starting_activity_root_error,
                        status.details
                    )
                    else -> Logger2.noBranchMatched()
                }
            }
        }
    }
}
