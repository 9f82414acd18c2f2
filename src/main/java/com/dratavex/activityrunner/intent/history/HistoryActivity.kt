/*
 * Shows the saved launches from the history database as a list that stays in step with it.
 * onCreate sets up an adapter that reads the entries field. Then, while the screen is started, it
 * collects the DAO's getAll flow, replacing entries and redrawing the list on each emission. A row
 * tap goes through open, which sets the result and hands off to a SettingsClickListener. Row
 * delete buttons and the delete-all item only call the DAO in lifecycle coroutines, and each
 * change reaches the screen through that same flow.
 */
package com.dratavex.activityrunner.intent.history

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.ActivityManagerApplication
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import kotlinx.coroutines.launch
import unnamed.HistoryModel
import unnamed.IntentBuilder
import unnamed.SettingsClickListener
import unnamed.ToolbarActivity

/** The saved launches, newest first: a tap opens one in the intent builder; one or all can be deleted. */
class HistoryActivity : ToolbarActivity() {
    /**
     * Lazy, so the application is cast and the DAO looked up only on first use, from onCreate
     * onward.
     */
    private val dao by lazy { (application as ActivityManagerApplication).historyDatabase.historyDao() }
    /**
     * Starts empty, so the adapter reports zero rows until getAll first emits; the shown code only
     * ever replaces it whole.
     */
    private var entries: List<HistoryModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        initToolbar(true)
        val list = findViewById<RecyclerView>(R.id.list)!!
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = entries.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false),
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val entry = entries[position]
                val view = holder.itemView
                view.findViewById<TextView>(R.id.name)!!.text = entry.name
                // Joins the package and class that are neither null nor empty with a slash: "a.b"
                // and "a.b.Main" give "a.b/a.b.Main", and an empty class leaves just "a.b".
                view.findViewById<TextView>(R.id.component)!!.text =
                    listOfNotNull(entry.packageName, entry.className).filter(String::isNotEmpty).joinToString("/")
                view.findViewById<TextView>(R.id.time)!!.text = DateUtils.formatDateTime(
                    view.context, entry.timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME,
                )
                // Listeners are reattached on each bind and capture this position's entry, so a
                // recycled row never acts on the entry it showed before.
                view.setOnClickListener { open(entry, it) }
                // Deletes only in the database; the row goes away when the getAll collection below
                // receives the shorter list.
                view.findViewById<View>(R.id.delete)!!.setOnClickListener { lifecycleScope.launch { dao.delete(entry) } }
            }
        }
        lifecycleScope.launch {
            // Collection runs only while the screen is started and begins again after each stop,
            // so a stopped screen does no redraw work.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dao.getAll().collect {
                    entries = it
                    // Redraws every row, since the new list is not compared with the old one.
                    list.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /** Hands the saved launch back to the intent builder, which comes to the front. */
    private fun open(entry: HistoryModel, view: View) {
        // The result is set before the listener runs, so the receiving screen finds the launch
        // parameters that IntentBuilder derives from the entry.
        setResult(RESULT_OK, Intent().putExtra(IntentBuilderActivity.EXTRA_LAUNCH_PARAMS, IntentBuilder(entry).toLaunchInfo()))
        SettingsClickListener(4, this).onClick(view)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.history, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.deleteAll) return super.onOptionsItemSelected(item)
        // Clears the table; the emptied list arrives through the same getAll collection.
        lifecycleScope.launch { dao.deleteAll() }
        return true
    }
}
