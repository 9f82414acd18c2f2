/*
 * Runs one activity-menu action on a model's activity, then always dismisses the menu fragment.
 * The first action opens the intent builder prefilled with the package and class. The other two
 * launch coroutines that get either the entry point's starter or the component and label.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The activity menu's actions: 0 launch with parameters, 1 launch as root, 2 add a shortcut. */
class ActivityMenuClickListener(
    private val fragment: ActivityMenuFragment,
    private val model: ActivityMenuModel,
    private val action: Int,
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        val entryPoint = fragment.entryPoint
        // The host activity's scope, not the fragment's, so the launched work goes on after
        // dismiss tears the fragment down.
        val scope = fragment.requireActivity().lifecycleScope
        // Any other action value only dismisses.
        when (action) {
            0 -> fragment.startActivity(
                Intent(fragment.requireContext(), IntentBuilderActivity::class.java).putExtra(
                    IntentBuilderActivity.EXTRA_LAUNCH_PARAMS,
                    LaunchParams(packageName = model.packageName, className = model.className),
                ),
            )
            1 -> scope.launch(block = SuspendingAction(entryPoint.starter, model, null, 4) as suspend CoroutineScope.() -> Unit)
            2 -> scope.launch(
                block = SuspendTaskLambda2(
                    entryPoint, ComponentName(model.packageName, model.className), model.name, null, 1.toByte(),
                ) as suspend CoroutineScope.() -> Unit,
            )
        }
        fragment.dismiss()
    }
}
