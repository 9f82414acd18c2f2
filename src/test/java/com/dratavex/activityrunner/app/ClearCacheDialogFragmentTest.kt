/*
 * Shows that clear-cache rebuilds the launcher's cached app list from the package manager, and
 * that cancelling changes nothing. The test pins Weather directly in the cache database and
 * deletes the Notes package from the package manager, so the list still shows Notes, with Weather
 * on top. Cancelling the confirmation keeps those rows. Confirming drops Notes and also loses
 * Weather's pin, because the rows are read from the installed apps again.
 */
package com.dratavex.activityrunner.app

import android.content.DialogInterface
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.ActivityManagerApplication
import com.dratavex.activityrunner.shownDialog
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.rowNames
import com.dratavex.activityrunner.texts
import com.dratavex.activityrunner.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppRecord

@RunWith(RobolectricTestRunner::class)
class ClearCacheDialogFragmentTest {
    @Test
    fun confirmingReadsTheInstalledAppsAgainAndCancelKeepsTheRows() {
        StartScreen.installSampleApps()
        val application = RuntimeEnvironment.getApplication() as ActivityManagerApplication
        val activity = Robolectric.buildActivity(ApplicationsListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        waitUntil { rowNames(list) == listOf("Activity Manager", "Notes", "Weather") }
        val dao = application.cacheDatabase.applicationDao()
        runBlocking {
            @Suppress("UNCHECKED_CAST")
            val weather = (dao.getByPackageNames(setOf("org.example.weather")) as List<AppRecord>).single()
            // Writing pinnedAt straight through the DAO is enough to reorder the list, with
            // Weather moving first, as the next wait shows.
            dao.upsert(listOf(weather.copy(pinnedAt = 1L)))
        }
        // Deleting the package does not remove its row; Notes stays until the cache is cleared.
        shadowOf(application.packageManager).deletePackage("org.example.notes")
        waitUntil { rowNames(list) == listOf("Weather", "Activity Manager", "Notes") }

        val menu = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
        // performIdentifierAction runs the menu item as if it were tapped, which opens the
        // confirmation dialog.
        menu.performIdentifierAction(R.id.clearCache, 0)
        val cancelled = shownDialog()
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { !cancelled.isShowing }
        // The order is checked again after dismissal to prove that the negative button left both
        // the rows and the pin in place.
        waitUntil { rowNames(list) == listOf("Weather", "Activity Manager", "Notes") }

        menu.performIdentifierAction(R.id.clearCache, 0)
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Notes is gone because it is no longer installed, and Weather returns to name order
        // because its pin existed only in the cleared cache.
        waitUntil { rowNames(list) == listOf("Activity Manager", "Weather") }
    }
}
