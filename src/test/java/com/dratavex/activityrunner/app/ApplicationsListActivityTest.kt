package com.dratavex.activityrunner.app

import androidx.appcompat.widget.Toolbar
import com.activitymanager.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationsListActivityTest {
    @Test
    fun launcherShowsItsTitleInTheToolbar() {
        val activity = Robolectric.buildActivity(ApplicationsListActivity::class.java).setup().get()
        assertEquals("Activity Manager", activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
    }
}
