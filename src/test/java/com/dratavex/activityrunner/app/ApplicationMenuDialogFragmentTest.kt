/*
 * Exercises the app menu dialog that opens from a row of the applications list. After the sample
 * apps are installed and the default order is awaited, the Weather menu pins the app. The test
 * then checks the new row order, the pinnedAt value stored through the cache database's
 * application DAO, and the pin drawable on the row. After that menu is cancelled, the Notes menu's
 * app-info action must start the system application-details screen for that package.
 */
package com.dratavex.activityrunner.app

import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.ActivityManagerApplication
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.rowNames
import com.dratavex.activityrunner.texts
import com.dratavex.activityrunner.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppRecord

@RunWith(RobolectricTestRunner::class)
class ApplicationMenuDialogFragmentTest {
    /**
     * Finds the bound row whose name view reads exactly name, taps its menu button and waits for a
     * dialog to show; first throws NoSuchElementException if no child on screen matches.
     */
    private fun openMenuOf(list: RecyclerView, name: String): android.app.Dialog {
        val row = (0 until list.childCount).map(list::getChildAt).first { texts(it, R.id.name) == listOf(name) }
        row.findViewById<android.view.View>(R.id.appMenu)!!.performClick()
        // The dialog fragment shows after the click returns, so the test waits until the latest
        // dialog is actually showing.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun pinStoresThePinAndTheRowShowsItAndAppInfoOpensTheDetails() {
        StartScreen.installSampleApps()
        val activity = Robolectric.buildActivity(ApplicationsListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        waitUntil { rowNames(list) == listOf("Activity Manager", "Notes", "Weather") }

        val menu = openMenuOf(list, "Weather")
        // The header carries the package name, confirming that the menu belongs to the tapped row.
        assertEquals("org.example.weather", texts(menu.window!!.decorView, R.id.packageName).single())
        menu.findViewById<android.view.View>(R.id.actionPinApp)!!.performClick()
        // Pinned apps come first, with their pin.
        waitUntil { rowNames(list) == listOf("Weather", "Activity Manager", "Notes") }
        val dao = (RuntimeEnvironment.getApplication() as ActivityManagerApplication).cacheDatabase.applicationDao()
        @Suppress("UNCHECKED_CAST")
        val stored = runBlocking { dao.getByPackageNames(setOf("org.example.weather")) as List<AppRecord> }.single()
        // Any positive pinnedAt counts as pinned; the exact value is not checked.
        assertTrue(stored.pinnedAt > 0)
        // Index 2 of compoundDrawablesRelative is the end drawable, where the row shows its pin.
        // Weather is child 0 because pinned apps sort first.
        assertNotNull(list.getChildAt(0).findViewById<TextView>(R.id.name)!!.compoundDrawablesRelative[2])
        // The dialog is cancelled and awaited because openMenuOf returns as soon as the latest
        // dialog is showing; if this dialog were still up, the next call could return it.
        menu.cancel()
        waitUntil { !menu.isShowing }

        openMenuOf(list, "Notes").findViewById<android.view.View>(R.id.actionOpenAppInfo)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI is how the platform opens a
        // single app's details page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals(Uri.parse("package:org.example.notes"), started.data)
    }
}
