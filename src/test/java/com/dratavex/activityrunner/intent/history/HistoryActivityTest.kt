/*
 * Saves two launches from the builder, then opens the history screen, which the builder starts for
 * a result, and checks that it lists them newest first by simple class name. Tapping the older
 * entry must start the builder and set a RESULT_OK result. Passing that result back to the builder
 * must restore the saved class name and extras, even though the builder's fields were cleared. The
 * delete-all toolbar action must then empty the list.
 */
package com.dratavex.activityrunner.intent.history

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import com.activitymanager.R
import com.dratavex.activityrunner.answerDialog
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import com.dratavex.activityrunner.texts
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LaunchItem

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    /**
     * Sets the class name, waits for it to show, ticks save and launches; the package and extras
     * already in the builder are saved along with it.
     */
    private fun saveLaunch(builder: IntentBuilderActivity, className: String) {
        builder.findViewById<android.view.View>(R.id.classNameRow)!!.performClick()
        answerDialog(className)
        waitUntil { builder.binding.className.text == className }
        // Checking saveCheckbox is what records the launch in history.
        builder.binding.saveCheckbox.isChecked = true
        builder.binding.launch.performClick()
    }

    @Test
    fun savedLaunchesListNewestFirstOpenIntoTheBuilderAndCanAllBeDeleted() {
        val builder = Robolectric.buildActivity(IntentBuilderActivity::class.java).setup().get()
        builder.findViewById<android.view.View>(R.id.packageNameRow)!!.performClick()
        answerDialog("org.example.notes")
        // The extra has type 1, and it is compared whole after the round trip through history.
        builder.viewModel.paramsState.value = builder.viewModel.paramsState.value.copy(
            items = arrayListOf(LaunchItem("count", "3", 1, false)),
        )
        saveLaunch(builder, "org.example.notes.EditActivity")
        saveLaunch(builder, "org.example.notes.MainActivity")

        builder.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.history, 0)
        // The history screen is started for a result, so its request comes from
        // nextStartedActivityForResult; the same intent builds the screen and later matches
        // receiveResult.
        val request = shadowOf(builder).nextStartedActivityForResult
        val history = Robolectric.buildActivity(HistoryActivity::class.java, request.intent).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.list)!!
        // The most recently saved launch, MainActivity, comes first.
        waitUntil { texts(list, R.id.name) == listOf("MainActivity", "EditActivity") }

        // Clearing the class name and extras proves that the values checked afterwards come from
        // history.
        builder.viewModel.paramsState.value = builder.viewModel.paramsState.value.copy(className = "", items = arrayListOf())
        // Child 1 is the older entry, EditActivity.
        list.getChildAt(1).performClick()
        assertEquals(IntentBuilderActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        // Robolectric does not deliver results by itself; receiveResult hands history's code and
        // intent to the builder.
        shadowOf(builder).receiveResult(request.intent, shadowOf(history).resultCode, shadowOf(history).resultIntent)
        val params = builder.viewModel.paramsState.value
        assertEquals("org.example.notes.EditActivity", params.className)
        assertEquals(listOf(LaunchItem("count", "3", 1, false)), params.items)
        assertEquals(Activity.RESULT_OK, shadowOf(history).resultCode)

        history.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.deleteAll, 0)
        // The list is polled because it empties only after the delete runs.
        waitUntil { list.adapter!!.itemCount == 0 }
    }
}
