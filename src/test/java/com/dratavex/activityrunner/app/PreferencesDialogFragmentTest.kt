/*
 * Checks that the settings dialog reorders and filters the launcher list while it is open, and
 * that its choices persist. Sorting by install time in descending order puts the newest app first.
 * Showing system apps adds Camera, and a second tap removes it again. A new dialog opened after
 * dismissal must show the same chips checked.
 */
package com.dratavex.activityrunner.app

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.rowNames
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.texts
import com.dratavex.activityrunner.waitUntil
import com.google.android.material.chip.Chip
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PreferencesDialogFragmentTest {
    /**
     * Runs the toolbar's settings item and waits until the dialog is showing before returning it.
     */
    private fun openSettings(activity: ApplicationsListActivity): android.app.Dialog {
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.settings, 0)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun sortAndFiltersReorderTheLauncherAndStay() {
        StartScreen.installSampleApps()
        val activity = Robolectric.buildActivity(ApplicationsListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        waitUntil { rowNames(list) == listOf("Activity Manager", "Notes", "Weather") }

        val dialog = openSettings(activity)
        // Clicks start only once the chips show the current choice, sort by name, so they act on a
        // fully shown dialog.
        waitUntil { dialog.findViewById<Chip>(R.id.sortByName)!!.isChecked }
        // Each choice is made once the screen shows the one before, as a user would.
        dialog.findViewById<Chip>(R.id.sortByInstallTime)!!.performClick()
        dialog.findViewById<Chip>(R.id.orderByDesc)!!.performClick()
        // Install time with descending order gives the newest install first; the expected order
        // follows the sample apps' install times.
        waitUntil { rowNames(list) == listOf("Weather", "Notes", "Activity Manager") }
        dialog.findViewById<Chip>(R.id.showSystemApps)!!.performClick()
        // Camera is a system app and slots in by install time, between Notes and Activity Manager.
        // Legacy Mail stays hidden because only system apps were allowed.
        waitUntil { rowNames(list) == listOf("Weather", "Notes", "Camera", "Activity Manager") }
        // A second click unchecks the chip, so the system app leaves the list again.
        dialog.findViewById<Chip>(R.id.showSystemApps)!!.performClick()
        waitUntil { rowNames(list) == listOf("Weather", "Notes", "Activity Manager") }
        dialog.dismiss()
        waitUntil { !dialog.isShowing }

        // A fresh dialog must read back the choices, proving they were stored and not only held by
        // the first dialog.
        val again = openSettings(activity)
        waitUntil { again.findViewById<Chip>(R.id.sortByInstallTime)!!.isChecked }
        assertTrue(again.findViewById<Chip>(R.id.orderByDesc)!!.isChecked)
        assertFalse(again.findViewById<Chip>(R.id.showSystemApps)!!.isChecked)
        // sortByName is unchecked now that sortByInstallTime is chosen.
        assertFalse(again.findViewById<Chip>(R.id.sortByName)!!.isChecked)
    }
}
