/*
 * Shows the app's version on the about screen and wires the link rows to one click-listener class.
 */
package com.dratavex.activityrunner.about

import android.os.Bundle
import android.widget.TextView
import com.activitymanager.R
import unnamed.AboutClickListener
import unnamed.ToolbarActivity

/** The app's name and version, and where to donate, report, suggest, translate and read more. */
class AboutActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initToolbar(true)
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.version)!!.text = getString(R.string.about_version, version)
        // Each row's index becomes the listener's variant byte, so donate gets 0 and changelog 6,
        // and reordering this list changes what each row does.
        listOf(R.id.donate, R.id.issues, R.id.ideas, R.id.translations, R.id.repository, R.id.licenses, R.id.changelog)
            .forEachIndexed { variant, id -> findViewById<android.view.View>(id)!!.setOnClickListener(AboutClickListener(this, variant.toByte())) }
    }
}
