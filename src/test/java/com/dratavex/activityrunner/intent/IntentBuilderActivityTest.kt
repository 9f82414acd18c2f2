/*
 * Tests the builder screen end to end. The helpers edit a field by tapping its row and answering
 * the text dialog, and add an extra through the extra dialog's key, value and type spinner. One
 * test builds a full intent with a flag and two typed extras, then checks what launch starts.
 * Another shows that a package without a class launches by package with ACTION_MAIN, and the last
 * makes the launch fail and expects an error dialog.
 */
package com.dratavex.activityrunner.intent

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.activitymanager.R
import com.dratavex.activityrunner.answerDialog
import com.dratavex.activityrunner.shownDialog
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentBuilderActivityTest {
    private val application = RuntimeEnvironment.getApplication()

    /**
     * Taps a field row, which opens a text dialog, and answers it with text.
     */
    private fun edit(activity: IntentBuilderActivity, row: Int, text: String) {
        activity.findViewById<android.view.View>(row)!!.performClick()
        answerDialog(text)
    }

    /**
     * type is the spinner position; the launch test shows that position 0 gives a string extra and
     * position 1 an int extra.
     */
    private fun addExtra(activity: IntentBuilderActivity, key: String, value: String, type: Int) {
        activity.binding.addExtra.performClick()
        val dialog = shownDialog()
        dialog.findViewById<EditText>(R.id.extraKey)!!.setText(key)
        dialog.findViewById<EditText>(R.id.extraValue)!!.setText(value)
        dialog.findViewById<Spinner>(R.id.extraType)!!.setSelection(type)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting for the dialog to close keeps the next addExtra working with a new dialog.
        waitUntil { !dialog.isShowing }
    }

    @Test
    fun launchStartsTheIntentAsBuilt() {
        val activity = Robolectric.buildActivity(IntentBuilderActivity::class.java).setup().get()
        edit(activity, R.id.actionRow, Intent.ACTION_VIEW)
        edit(activity, R.id.dataRow, "https://example.org/a")
        edit(activity, R.id.categoriesRow, Intent.CATEGORY_BROWSABLE)
        activity.findViewById<android.view.View>(R.id.flagsRow)!!.performClick()
        val flags = shownDialog()
        // The position is looked up by flag name, so the test does not depend on the list's order.
        val position = (0 until flags.listView.count).first { flags.listView.adapter.getItem(it) == "FLAG_ACTIVITY_NO_HISTORY" }
        // performItemClick needs a row view; getView supplies one for that position.
        flags.listView.performItemClick(flags.listView.adapter.getView(position, null, flags.listView), position, position.toLong())
        flags.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !flags.isShowing }
        waitUntil { activity.binding.action.text == Intent.ACTION_VIEW }
        // The extras' placeholder shows while there are none, and only then.
        assertEquals(View.VISIBLE, activity.binding.emptyView.visibility)
        addExtra(activity, "title", "Hello there", 0)
        addExtra(activity, "count", "3", 1)
        // Both conditions are needed: the action shows the edits were applied, and an itemCount of
        // 2 shows both extras reached the adapter.
        waitUntil { activity.binding.action.text == Intent.ACTION_VIEW && activity.adapterHolder.itemCount == 2 }
        assertEquals(View.GONE, activity.binding.emptyView.visibility)

        activity.binding.launch.performClick()
        val started = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/a"), started.data)
        assertEquals(setOf(Intent.CATEGORY_BROWSABLE), started.categories)
        // NEW_TASK is present although only NO_HISTORY was selected, so the launch adds it.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        assertEquals("Hello there", started.getStringExtra("title"))
        // The text "3", entered with the int type, arrives as the integer 3, so the value is
        // converted according to its type.
        assertEquals(3, started.getIntExtra("count", 0))
    }

    @Test
    fun aPackageWithoutAClassLaunchesByPackage() {
        val activity = Robolectric.buildActivity(IntentBuilderActivity::class.java).setup().get()
        edit(activity, R.id.packageNameRow, "org.example.notes")
        waitUntil { activity.binding.packageName.text == "org.example.notes" }
        activity.binding.launch.performClick()
        val started = shadowOf(application).nextStartedActivity
        // The package is set and the component is null, so the intent targets the app rather than
        // a class; the action defaults to ACTION_MAIN.
        assertEquals("org.example.notes", started.`package`)
        assertNull(started.component)
        assertEquals(Intent.ACTION_MAIN, started.action)
    }

    @Test
    fun aFailedLaunchShowsItsError() {
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no
        // installed activity matches, so launching the missing package fails.
        shadowOf(application).checkActivities(true)
        val activity = Robolectric.buildActivity(IntentBuilderActivity::class.java).setup().get()
        edit(activity, R.id.packageNameRow, "org.example.missing")
        edit(activity, R.id.classNameRow, "org.example.missing.Main")
        waitUntil { activity.binding.className.text == "org.example.missing.Main" }
        activity.binding.launch.performClick()
        // The failure is reported in a dialog whose title is the failed-launch string.
        val error = shownDialog()
        assertEquals(
            activity.getString(R.string.starting_activity_intent_failed),
            error.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString(),
        )
    }
}
