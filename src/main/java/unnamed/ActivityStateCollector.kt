/*
 * Updates an IntentBuilderActivity's screen from flow values. The type byte fixed at construction
 * picks how each value is read. Type 0 casts the value to LaunchParams and copies its fields into
 * the binding's text views, the extras adapter, the category and flag adapters, the checkbox and
 * the empty view. Any other type casts the value to LaunchResult and shows a toast or an error. A
 * value of the wrong class for the collector's type throws ClassCastException.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.activitymanager.R
import kotlinx.coroutines.flow.FlowCollector
import com.dratavex.activityrunner.intent.IntentBuilderActivity

/**
 * Flow collector that handles state updates for IntentBuilderActivity.
 */
class ActivityStateCollector(
    val activity: IntentBuilderActivity,
    val type: Byte,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (type) {
            0.toByte() -> {
                val state = value as LaunchParams
                activity.binding.className.text = state.className
                activity.binding.action.text = state.action
                activity.binding.data.text = state.data
                activity.binding.mimeType.text = state.mimeType
                activity.binding.packageName.text = state.packageName

                // Update intents
                val intents = state.items
                // The list is replaced whole and every row is redrawn, because no diff is computed
                // here.
                activity.adapterHolder.items = intents
                activity.adapterHolder.notifyDataSetChanged()

                // Update lists
                IconDialogAdapter.submitItems(activity.categoriesAdapter, state.categories)
                IconDialogAdapter.submitItems(activity.flagsAdapter, state.flags)

                // Update result checkbox
                val isResultEnabled = state.useRoot
                // The checkbox is written only when its state differs, so an unchanged useRoot
                // causes no write.
                if (activity.binding.checkbox.isChecked != isResultEnabled) {
                    activity.binding.checkbox.isChecked = isResultEnabled
                }
                // Shown only when there are no extras
                activity.binding.emptyView.visibility = if (intents.isEmpty()) View.VISIBLE else View.GONE
            }
            else -> {
                // LaunchStatus handling
                when (val status = value as LaunchResult) {
                    is LaunchError -> activity.showError(
                        R.string.starting_activity_intent_failed,
                        status.details
                    )
                    // RootNotAvailable and LaunchSuccess are matched by equality. LaunchError and
                    // RootError are type checks whose details are passed to showError.
                    RootNotAvailable -> Toast.makeText(
                        activity,
                        R.string.starting_activity_root_not_available,
                        Toast.LENGTH_SHORT
                    ).show()
                    LaunchSuccess -> {
                        Toast.makeText(
                            activity,
                            R.string.starting_activity_intent,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is RootError -> activity.showError(
                        R.string.starting_activity_root_error,
                        status.details
                    )
                }
            }
        }
    }
}
