/*
 * Shows an app's activities in a RecyclerView whose whole list is replaced through submit. submit
 * diffs the old list against the new one while items still holds the old list, then swaps it in
 * and dispatches the computed changes. Row taps and menu-button taps go back through the two
 * constructor callbacks.
 */
package com.dratavex.activityrunner.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import unnamed.ActivityMenuModel
import unnamed.DiffLists
import unnamed.MultiRoleHolder

/** An app's activities: name and class; a tap launches one, its menu button opens its menu. */
class ActivitiesAdapter(
    private val onClick: (ActivityMenuModel) -> Unit,
    private val onMenuClick: (ActivityMenuModel) -> Unit,
) : RecyclerView.Adapter<ActivitiesAdapter.Holder>() {
    private var items: List<ActivityMenuModel> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun submit(list: List<ActivityMenuModel>) {
        val diff = DiffUtil.calculateDiff(MultiRoleHolder(0, DiffLists(items, list, 2)))
        items = list
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val activity = items[position]
        holder.itemView.findViewById<TextView>(R.id.name)!!.text = activity.name
        holder.itemView.findViewById<TextView>(R.id.className)!!.text = activity.className
        // Listeners are set on every bind because holders are reused for other positions; each
        // lambda captures this row's item.
        holder.itemView.setOnClickListener { onClick(activity) }
        holder.itemView.findViewById<View>(R.id.activityMenu)!!.setOnClickListener { onMenuClick(activity) }
    }
}
