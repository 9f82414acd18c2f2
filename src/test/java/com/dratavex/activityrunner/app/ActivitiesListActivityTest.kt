package com.dratavex.activityrunner.app

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.texts
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ActivitiesListActivityTest {
    @Test
    fun listsExportedActivitiesShowsTheOthersOnceAndLaunchesOne() {
        StartScreen.installSampleApps()
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivitiesListActivity::class.java)
            .putExtra(ActivitiesListActivity.EXTRA_PACKAGE_NAME, "org.example.notes")
        val activity = Robolectric.buildActivity(ActivitiesListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        waitUntil { texts(list, R.id.className) == listOf("org.example.notes.EditActivity", "org.example.notes.MainActivity") }

        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.nonExportedActivities, 0)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { texts(list, R.id.className).size == 3 }
        assertEquals("org.example.notes.SyncActivity", texts(list, R.id.className)[2])

        list.getChildAt(1).performClick()
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(
            ComponentName("org.example.notes", "org.example.notes.MainActivity"),
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component,
        )
    }
}
