/*
 * Holds the intent builder screen's views, each found once by id when the binding is built;
 * requireViewById throws if any id is missing.
 */
package com.dratavex.activityrunner.intent

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R

/** The views of activity_intent_builder. */
class ActivityIntentBuilderBinding(val root: View) {
    val packageName: TextView = root.requireViewById(R.id.packageName)
    val className: TextView = root.requireViewById(R.id.className)
    val action: TextView = root.requireViewById(R.id.action)
    val data: TextView = root.requireViewById(R.id.data)
    val mimeType: TextView = root.requireViewById(R.id.mimeType)
    val categories: RecyclerView = root.requireViewById(R.id.categories)
    val flags: RecyclerView = root.requireViewById(R.id.flags)
    val extras: RecyclerView = root.requireViewById(R.id.extras)
    val addExtra: Button = root.requireViewById(R.id.addExtra)
    val emptyView: View = root.requireViewById(R.id.noExtras)
    val checkbox: CheckBox = root.requireViewById(R.id.useRoot)
    val saveCheckbox: CheckBox = root.requireViewById(R.id.saveToHistory)
    val launch: Button = root.requireViewById(R.id.launch)

    companion object {
        // Inflated without a parent, so the root's layout attributes meant for a parent are
        // dropped until setContentView attaches it with default parameters.
        fun inflate(inflater: LayoutInflater) = ActivityIntentBuilderBinding(inflater.inflate(R.layout.activity_intent_builder, null))
    }
}
