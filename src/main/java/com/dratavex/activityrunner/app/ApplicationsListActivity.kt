package com.dratavex.activityrunner.app

import android.os.Bundle
import com.activitymanager.R
import unnamed.ToolbarActivity

/** The launcher: the list of installed apps. */
class ApplicationsListActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applications_list)
        initToolbar(false)
    }
}
