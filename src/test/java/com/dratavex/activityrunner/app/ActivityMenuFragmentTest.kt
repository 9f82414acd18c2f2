/*
 * Drives the per-activity menu dialog for the Notes main activity and checks two of its actions.
 * One test taps add-shortcut and polls the system ShortcutManager until a pinned shortcut exists,
 * then checks that the shortcut targets that activity's component. The other taps
 * launch-with-parameters, builds an IntentBuilderActivity from the intent the host activity
 * started, and waits until the builder's fields show the same class and package.
 */
package com.dratavex.activityrunner.app

import android.content.ComponentName
import android.content.pm.ShortcutManager
import com.activitymanager.R
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import com.dratavex.activityrunner.openMenuOfNotesMainActivity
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
class ActivityMenuFragmentTest {
    @Test
    fun addShortcutPinsAShortcutToTheActivity() {
        openMenuOfNotesMainActivity()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog header must name the app before any action is tapped, so the test knows the
        // menu belongs to Notes.
        assertEquals("Notes", texts(dialog.window!!.decorView, R.id.activity_name).single())
        dialog.findViewById<android.view.View>(R.id.action_activity_add_shortcut)!!.performClick()
        val shortcutManager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        // Pinning may finish after the click returns, so the list is polled rather than read once.
        waitUntil { shortcutManager.pinnedShortcuts.isNotEmpty() }
        assertEquals(
            ComponentName("org.example.notes", "org.example.notes.MainActivity"),
            shortcutManager.pinnedShortcuts.single().intent!!.component,
        )
    }

    @Test
    fun launchWithParametersOpensTheBuilderFilledIn() {
        val activity = openMenuOfNotesMainActivity()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.action_activity_launch_with_params)!!.performClick()
        // Robolectric does not launch started activities by itself, so the builder is built from
        // nextStartedActivity and receives exactly the intent the menu produced.
        val started = Robolectric.buildActivity(IntentBuilderActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The builder fills its fields after it is set up, so the package name is checked only
        // once the class name has appeared.
        waitUntil { started.binding.className.text == "org.example.notes.MainActivity" }
        assertEquals("org.example.notes", started.binding.packageName.text)
    }
}
