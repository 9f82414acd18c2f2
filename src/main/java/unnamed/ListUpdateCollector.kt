package unnamed

import androidx.appcompat.widget.Toolbar
import com.activitymanager.R
import com.dratavex.activityrunner.app.ActivitiesAdapter
import com.dratavex.activityrunner.app.ActivitiesListActivity
import kotlinx.coroutines.flow.FlowCollector

/** Hands each list the flow emits to the screen's adapter (kind 0: the activities list). */
class ListUpdateCollector(
    private val activity: ActivitiesListActivity,
    private val target: Any,
    private val kind: Byte,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as ActivitiesAdapter).submit(value as List<ActivityMenuModel>)
        // Runs after submit, so the toolbar menu is prepared against the new list.
        activity.onPrepareOptionsMenu(activity.findViewById<Toolbar>(R.id.toolbar)!!.menu)
    }
}
