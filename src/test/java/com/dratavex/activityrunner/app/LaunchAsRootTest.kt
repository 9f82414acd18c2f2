package com.dratavex.activityrunner.app

import android.content.ComponentName
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.stubs.StandInShizukuService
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchAsRootTest {
    private val application = RuntimeEnvironment.getApplication()

    private fun launchMainActivityAsRoot() {
        StartScreen.installSampleApps()
        val intent = Intent(application, ActivitiesListActivity::class.java)
            .putExtra(ActivitiesListActivity.EXTRA_PACKAGE_NAME, "org.example.notes")
        val activity = Robolectric.buildActivity(ActivitiesListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        waitUntil { texts(list, R.id.className).size == 2 }
        list.getChildAt(1).findViewById<android.view.View>(R.id.activityMenu)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.action_activity_launch_with_root)!!.performClick()
    }

    @Test
    fun theRootShellStartsTheActivity() {
        StandInShizukuService(application, 0, true).start()
        launchMainActivityAsRoot()
        waitUntil { shadowOf(application).peekNextStartedActivity() != null }
        val started = shadowOf(application).nextStartedActivity
        assertEquals(ComponentName("org.example.notes", "org.example.notes.MainActivity"), started.component)
        waitUntil { ShadowToast.getTextOfLatestToast() == application.getString(R.string.starting_activity_intent) }
    }

    @Test
    fun withoutAPrivilegedShellTheUserIsTold() {
        launchMainActivityAsRoot()
        waitUntil { ShadowToast.getTextOfLatestToast() == application.getString(R.string.starting_activity_root_not_available) }
        assertEquals(null, shadowOf(application).peekNextStartedActivity())
    }
}
