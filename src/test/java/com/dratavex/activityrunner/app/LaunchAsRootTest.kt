package com.dratavex.activityrunner.app

import android.content.ComponentName
import com.activitymanager.R
import com.dratavex.activityrunner.stubs.StandInShizukuService
import com.dratavex.activityrunner.openMenuOfNotesMainActivity
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchAsRootTest {
    private val application = RuntimeEnvironment.getApplication()

    private fun launchMainActivityAsRoot() {
        openMenuOfNotesMainActivity()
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
