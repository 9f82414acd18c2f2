/*
 * Drives one app's activity list under Robolectric with the sample apps installed. Notes first
 * lists its exported activities. The dialog of the non-exported menu action then adds the hidden
 * activity and hides the action. A row click starts that row's component, and search narrows the
 * list and keeps its text.
 */
package com.dratavex.activityrunner.app

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.activitymanager.R
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.texts
import com.dratavex.activityrunner.waitUntil
import java.time.Duration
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
        // Exact list equality checks the order too; the non-exported SyncActivity is not listed
        // yet.
        waitUntil { texts(list, R.id.className) == listOf("org.example.notes.EditActivity", "org.example.notes.MainActivity") }

        val menu = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
        // The title and the menu item appear once the package's data has loaded, so both are
        // awaited before the action is performed.
        waitUntil { activity.title == "Notes" && menu.findItem(R.id.nonExportedActivities).isVisible }
        menu.performIdentifierAction(R.id.nonExportedActivities, 0)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Even through the negative button, the non-exported activity is appended and the action
        // disappears.
        waitUntil { texts(list, R.id.className).size == 3 && !menu.findItem(R.id.nonExportedActivities).isVisible }
        assertEquals("org.example.notes.SyncActivity", texts(list, R.id.className)[2])

        // Child 1 is the second laid-out row, which is MainActivity's in the order asserted above.
        list.getChildAt(1).performClick()
        // peek leaves the intent queued, so the next call still returns it.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(
            ComponentName("org.example.notes", "org.example.notes.MainActivity"),
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component,
        )

        // The toolbar's search narrows the list and stays open with its text.
        val search = menu.findItem(R.id.search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("edit", false)
        waitUntil { texts(list, R.id.className) == listOf("org.example.notes.EditActivity") }
        // A further second of looper time lets delayed work run; the list and query must be
        // unchanged after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("org.example.notes.EditActivity"), texts(list, R.id.className))
        assertEquals("edit", (search.actionView as SearchView).query.toString())
    }
}
