package unnamed

import android.view.View
import com.dratavex.activityrunner.app.ActivitiesListActivity

class SettingsClickListener(
    @JvmField val actionId: Byte,
    @JvmField val target: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        // actionId picks both the action and the type target is cast to. A mismatched pair throws
        // ClassCastException.
        when (actionId) {
            0.toByte() -> with(target as ActivitiesListActivity) {
                viewModel.loadActivities(appPackageName, true)
            }

        }
        return
    }
}
