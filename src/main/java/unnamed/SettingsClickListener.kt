/*
 * Dispatches a click on actionId, casting target to the type each action needs: 0 reloads the
 * activities of the ActivitiesListActivity's package, 1 opens RootConfigDialog and closes the
 * ActivityMenuFragment, and 4 leaves HistoryActivity for IntentBuilderActivity. Any other id does
 * nothing.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.dratavex.activityrunner.app.ActivitiesListActivity
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import com.dratavex.activityrunner.intent.history.HistoryActivity

class SettingsClickListener(
    @JvmField val actionId: Byte,
    @JvmField val target: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0.toByte() -> with(target as ActivitiesListActivity) {
                viewModel.loadActivities(appPackageName, true)
            }
            1.toByte() -> {
                val dialog = target as ActivityMenuFragment
                RootConfigDialog().show(dialog.parentFragmentManager, "RootConfigDialog")
                dialog.dismiss()
            }

            4.toByte() -> with(target as HistoryActivity) {
                val intent = Intent(this, IntentBuilderActivity::class.java)
                // CLEAR_TOP brings back an IntentBuilderActivity already on the back stack and
                // drops what is above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }

        }
        return
    }
}
