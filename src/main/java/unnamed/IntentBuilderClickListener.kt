/*
 * Handles taps on the intent builder screen. Action 0 launches the built intent and any other
 * action opens an ExtraInputDialog. A launch first saves to history if the checkbox is ticked. It
 * then takes one of two paths: the view model's root start, or startActivity on the repository
 * starter's context. A failed non-root start is sent to the view model's params channel as a
 * LaunchError.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.activitymanager.R
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import kotlinx.coroutines.launch

class IntentBuilderClickListener(
    private val activity: IntentBuilderActivity,
    private val action: Byte,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0.toByte() -> {
                val viewModel = activity.viewModel
                val saveToHistory = activity.binding.saveCheckbox.isChecked
                val params = viewModel.paramsState.value
                if (saveToHistory)
                    // The history save runs in its own coroutine and does not delay the launch
                    // below.
                    viewModel.viewModelScope.launch(viewModel.handle) { viewModel.saveToHistory() }
                if (params.useRoot) {
                    viewModel.viewModelScope.launch { viewModel.startWithRoot(params) }
                } else {
                    val intent = IntentBuilder(26.toByte(), params).toIntent()
                    val starter = viewModel.repository.starter
                    val context = starter.context
                    // This flag lets startActivity work even when the starter's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    var error: String? = null
                    try {
                        context.startActivity(intent)
                        Toast.makeText(context, R.string.starting_activity_intent, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Log.e("IntentBuilder", "Failed to start the intent", e)
                        // If the exception has no message, the string resource is used, so a
                        // failure always produces a non-null error.
                        error = e.message ?: context.getString(R.string.starting_activity_intent_failed)
                    }
                    if (error != null)
                        // trySend does not suspend, so it can be called directly from this click
                        // handler.
                        viewModel.paramsChannel.trySend(LaunchError(error))
                }
            }
            else -> {
                val dialog = ExtraInputDialog()
                dialog.arguments = bundleOf("arg_initial_extra" to null, "arg_position" to -1)
                dialog.show(activity.supportFragmentManager, "ExtraInputDialog")
            }
        }
    }
}
