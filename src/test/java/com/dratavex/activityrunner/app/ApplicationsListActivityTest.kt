/*
 * Checks the launcher screen, ApplicationsListActivity. One test reads its toolbar title. The
 * other installs the sample apps and expects only the visible apps, sorted by name, each with an
 * activity count label. It then expands the toolbar search item and types a lowercase partial
 * query, which must narrow the list to the one matching app.
 */
package com.dratavex.activityrunner.app

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.activitymanager.R
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.rowNames
import com.dratavex.activityrunner.texts
import com.dratavex.activityrunner.waitUntil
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

    @Test
    fun launcherListsTheInstalledAppsByNameAndSearchNarrowsThem() {
        StartScreen.installSampleApps()
        val activity = Robolectric.buildActivity(ApplicationsListActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)!!
        // By default system and disabled apps (Camera, Legacy Mail) are hidden.
        waitUntil { rowNames(list) == listOf("Activity Manager", "Notes", "Weather") }
        // Each row's label reports its activity count; the second collected label must read
        // exactly "3 activities".
        assertEquals("3 activities", texts(list, R.id.label)[1])

        val search = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("weat", false)
        // The filtered list is polled instead of read right after setQuery.
        waitUntil { rowNames(list) == listOf("Weather") }
    }
}
