/*
 * Holds typed references to the views of the application-menu dialog layout, each looked up once
 * by id when the binding is built. Because requireViewById throws instead of returning null,
 * building the binding on a view tree that lacks any of these ids fails at once rather than at
 * first use.
 */
package com.activitymanager.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.activitymanager.R

/** The views of dialog_application_menu. */
class DialogApplicationMenuBinding(val root: View) {
    val applicationIcon: ImageView = root.requireViewById(R.id.applicationIcon)
    val applicationName: TextView = root.requireViewById(R.id.applicationName)
    val packageName: TextView = root.requireViewById(R.id.packageName)
    val version: TextView = root.requireViewById(R.id.version)
    val activities: TextView = root.requireViewById(R.id.activities)
    val actionOpenApp: View = root.requireViewById(R.id.actionOpenApp)
    val actionPinApp: View = root.requireViewById(R.id.actionPinApp)
    val actionPinAppText: TextView = root.requireViewById(R.id.actionPinAppText)
    val actionPinAppIcon: ImageView = root.requireViewById(R.id.actionPinAppIcon)
    val actionOpenAppInfo: View = root.requireViewById(R.id.actionOpenAppInfo)
    val actionOpenAppMarket: View = root.requireViewById(R.id.actionOpenAppMarket)
    val actionOpenAppManifest: View = root.requireViewById(R.id.actionOpenAppManifest)

    companion object {
        // With attach true and a non-null parent, LayoutInflater returns the parent rather than
        // the inflated layout, so root would be the parent and the lookups would search it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogApplicationMenuBinding(inflater.inflate(R.layout.dialog_application_menu, parent, attach))
    }
}
