/*
 * Covers launching an activity through a privileged shell. Two tests start StandInShizukuService
 * before acting and expect the intent to be started. The first of these also expects the starting
 * toast, and the other sets the builder's params directly, ticks its checkbox and launches,
 * checking that the component, action and a string extra come through. Without the service, the
 * menu action must show the not-available toast and start nothing.
 */
package com.dratavex.activityrunner.app

import android.content.ComponentName
import android.content.Intent
import com.activitymanager.R
import com.dratavex.activityrunner.stubs.StandInShizukuService
import com.dratavex.activityrunner.openMenuOfNotesMainActivity
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * Opens the Notes main-activity menu and taps launch-with-root; each caller decides beforehand
     * whether a service is running.
     */
    private fun launchMainActivityAsRoot() {
        openMenuOfNotesMainActivity()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.action_activity_launch_with_root)!!.performClick()
    }

    @Test
    fun theRootShellStartsTheActivity() {
        // Started before the click, so it is already running when the launch happens.
        StandInShizukuService(application, 0, true).start()
        launchMainActivityAsRoot()
        // The launch completes after the click, so the test waits for a queued intent; peek leaves
        // it in place for nextStartedActivity on the next line.
        waitUntil { shadowOf(application).peekNextStartedActivity() != null }
        val started = shadowOf(application).nextStartedActivity
        assertEquals(ComponentName("org.example.notes", "org.example.notes.MainActivity"), started.component)
        // Success is also reported to the user, through the starting-activity toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == application.getString(R.string.starting_activity_intent) }
    }

    @Test
    fun withoutAPrivilegedShellTheUserIsTold() {
        launchMainActivityAsRoot()
        waitUntil { ShadowToast.getTextOfLatestToast() == application.getString(R.string.starting_activity_root_not_available) }
        // peek returns null when nothing was started, so without the shell no launch happened at
        // all.
        assertEquals(null, shadowOf(application).peekNextStartedActivity())
    }

    @Test
    fun theBuilderStartsItsIntentThroughTheRootShell() {
        StandInShizukuService(application, 0, true).start()
        val builder = org.robolectric.Robolectric.buildActivity(com.dratavex.activityrunner.intent.IntentBuilderActivity::class.java).setup().get()
        // Setting paramsState directly fills the builder without going through its edit dialogs.
        builder.viewModel.paramsState.value = unnamed.LaunchParams(
            packageName = "org.example.notes", className = "org.example.notes.EditActivity", action = Intent.ACTION_EDIT,
            items = arrayListOf(unnamed.LaunchItem("title", "it's a note", 0, false)),
        )
        waitUntil { builder.binding.className.text == "org.example.notes.EditActivity" }
        // The checkbox starts unchecked. It is clicked rather than set, so the view's own click
        // handling runs; the test expects this to send the launch through the shell.
        assertTrue(!builder.binding.checkbox.isChecked)
        builder.binding.checkbox.performClick()
        builder.binding.launch.performClick()
        waitUntil { shadowOf(application).peekNextStartedActivity() != null }
        val started = shadowOf(application).nextStartedActivity
        assertEquals(ComponentName("org.example.notes", "org.example.notes.EditActivity"), started.component)
        assertEquals(Intent.ACTION_EDIT, started.action)
        // The value contains an apostrophe and must arrive unchanged.
        assertEquals("it's a note", started.getStringExtra("title"))
    }
}
