/*
 * Lists the activities of one app, whose package name must arrive in the appPackageName extra, and
 * lets the user launch one, open its menu, search, reload or view non-exported activities.
 * onCreate asks the view model to load the list, and a coroutine started in lifecycleScope with
 * SuspendingAction is given this activity and the adapter. Tapping a row launches that activity in
 * normal mode through the Application's activity starter. The options menu's title and entries are
 * rebuilt from the view model's current state.
 */
package com.dratavex.activityrunner.app

import android.content.ComponentName
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.ActivityManagerApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ActivityListListener
import unnamed.LaunchMode
import unnamed.NonExportedActivitiesDialog
import unnamed.SettingsClickListener
import unnamed.SuspendingAction
import unnamed.ActivitiesListViewModel
import unnamed.ToolbarActivity

/** One app's activities; the app's package comes in the intent's "appPackageName" extra. */
class ActivitiesListActivity : ToolbarActivity() {
    val viewModel: ActivitiesListViewModel by viewModels()
    /**
     * Read lazily and forced non-null, so opening this screen without the extra throws on first
     * use.
     */
    val appPackageName: String by lazy { intent.getStringExtra(EXTRA_PACKAGE_NAME)!! }

    @JvmField
    var searchText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activities_list)
        initToolbar(true)
        val starter = (application as ActivityManagerApplication).activityStarter
        val adapter = ActivitiesAdapter({ activity ->
            lifecycleScope.launch {
                starter.launch(
                    starter.launchers.byMode.getValue(LaunchMode.NORMAL),
                    ComponentName(activity.packageName, activity.className),
                    activity.name,
                )
            }
        }, ActivityListListener(this)::showActivityMenu)
        findViewById<RecyclerView>(R.id.list)!!.adapter = adapter
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = SuspendingAction(this, adapter, null, 2) as suspend CoroutineScope.() -> Unit)
        viewModel.loadActivities(appPackageName, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activities_list, menu)
        (menu.findItem(R.id.search).actionView as SearchView).setOnQueryTextListener(ActivityListListener(this))
        // The reload item has its own action view, so its clicks go to that view's listener and
        // never reach onOptionsItemSelected.
        menu.findItem(R.id.reload).actionView!!.setOnClickListener(SettingsClickListener(0, this))
        return true
    }

    /** The title and the "Non-exported activities" entry follow the loaded list; the search view stays as it is. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // One snapshot drives both title and entry: a record with 12 activities and 9 listed shows
        // the entry, while loading or with no record (count 0) it stays hidden.
        val state = viewModel.state.value
        title = state.record?.name ?: appPackageName
        // Offered while the app has activities that the list leaves out.
        menu.findItem(R.id.nonExportedActivities)?.isVisible =
            !state.isLoading && state.list.size < (state.record?.activitiesCount ?: 0)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.nonExportedActivities) return super.onOptionsItemSelected(item)
        NonExportedActivitiesDialog().apply { arguments = bundleOf("appPackageName" to appPackageName) }
            .show(supportFragmentManager, "NonExportedActivitiesDialog")
        return true
    }

    companion object {
        const val EXTRA_PACKAGE_NAME = "appPackageName"
    }
}
