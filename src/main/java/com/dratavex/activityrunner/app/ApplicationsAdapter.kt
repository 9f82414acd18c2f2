/*
 * Binds cached AppRecords to launcher rows, loading each icon through Glide with the record itself
 * as the model, which the Application's registered loader and decoder resolve. submit diffs the
 * old and new lists before swapping them in. preferences is a plain mutable field: replacing it
 * rebinds nothing, so the owner must refresh the rows itself.
 */
package com.dratavex.activityrunner.app

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.bumptech.glide.Glide
import unnamed.AppRecord
import unnamed.DiffLists
import unnamed.MultiRoleHolder
import unnamed.PreferencesState
import unnamed.ItemApplicationBinding

/** The launcher's rows: icon, name (with the pin), package, activity count and markers. */
class ApplicationsAdapter(
    var preferences: PreferencesState,
    private val onClick: (AppRecord) -> Unit,
    private val onMenuClick: (AppRecord) -> Unit,
) : RecyclerView.Adapter<ApplicationsAdapter.Holder>() {
    private var items: List<AppRecord> = emptyList()

    class Holder(val binding: ItemApplicationBinding) : RecyclerView.ViewHolder(binding.root)

    fun submit(list: List<AppRecord>) {
        val diff = DiffUtil.calculateDiff(MultiRoleHolder(0, DiffLists(items, list, 0)))
        items = list
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        ItemApplicationBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_application, parent, false)),
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = items[position]
        val binding = holder.binding
        val resources = holder.itemView.resources
        // Glide.with(itemView) ties the request to the view's lifecycle, and into() on a reused
        // ImageView cancels the load left from the row's previous item.
        Glide.with(holder.itemView).load(app).into(binding.icon)
        val name = binding.name
        name.text = app.name ?: app.packageName
        // A pinnedAt of 0 means unpinned and leaves the end drawable empty; any other value puts
        // the filled pin after the name.
        name.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (app.pinnedAt == 0L) 0 else R.drawable.ic_push_pin_filled_24, 0,
        )
        binding.packageName.text = app.packageName
        val label = StringBuilder(resources.getQuantityString(R.plurals.activities_count, app.activitiesCount, app.activitiesCount))
        if (app.system && preferences.isShowSystemAppIndicator) label.append(" · ").append(resources.getString(R.string.app_marker_system))
        if (!app.enabled && preferences.isShowDisabledAppIndicator) label.append(" · ").append(resources.getString(R.string.app_marker_disabled))
        binding.label.text = label
        holder.itemView.setOnClickListener { onClick(app) }
        binding.appMenu.setOnClickListener { onMenuClick(app) }
    }
}
