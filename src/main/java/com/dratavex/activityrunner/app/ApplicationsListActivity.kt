/*
 * The launcher screen: shows the cached apps from ApplicationsListViewModel, opens an app's
 * activity list on tap and its menu dialog from the row button, and offers search, settings, cache
 * clearing and about from the toolbar. While the activity is at least started, one coroutine
 * applies each new preferences value to the adapter and another feeds each new app list into
 * submit. Both stop when it falls below started and restart on return.
 */
package com.dratavex.activityrunner.app

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.about.AboutActivity
import kotlinx.coroutines.launch
import unnamed.ApplicationMenuDialogFragment
import unnamed.PreferencesDialogFragment
import unnamed.ClearCacheDialogFragment
import unnamed.ToolbarActivity

/** The launcher: the list of installed apps. */
class ApplicationsListActivity : ToolbarActivity() {
    private val viewModel: ApplicationsListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applications_list)
        initToolbar(false)
        // The adapter starts with the preferences' current value, so the first binds already have
        // settings before the collector delivers any.
        val adapter = ApplicationsAdapter(viewModel.preferences.value, { app ->
            startActivity(
                Intent(this, ActivitiesListActivity::class.java)
                    .putExtra(ActivitiesListActivity.EXTRA_PACKAGE_NAME, app.packageName),
            )
        }, { app ->
            ApplicationMenuDialogFragment().apply { arguments = bundleOf("arg_model" to app) }
                .show(supportFragmentManager, "ApplicationMenuDialog")
        })
        findViewById<RecyclerView>(R.id.list)!!.adapter = adapter
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.preferences.collect {
                        adapter.preferences = it
                        // Every row is rebound because the markers are read from preferences at
                        // bind time, and a settings change alone leaves the items unchanged.
                        adapter.notifyDataSetChanged()
                    }
                }
                // This collect never returns, so it runs in the outer block, while preferences are
                // collected in the child launch above.
                viewModel.applications.collect(adapter::submit)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.applications_list, menu)
        (menu.findItem(R.id.search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.search(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String) = false
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> PreferencesDialogFragment().show(supportFragmentManager, "PreferencesDialog")
            R.id.clearCache -> ClearCacheDialogFragment().show(supportFragmentManager, "ClearCacheDialog")
            R.id.about -> startActivity(Intent(this, AboutActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
