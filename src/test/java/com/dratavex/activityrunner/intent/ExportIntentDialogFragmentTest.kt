/*
 * Builds an intent with an action, a data URI containing a space, a category and a string extra
 * with quotes, then exports it in two forms. The intent-URI export is parsed back with
 * Intent.parseUri and must return every part. The dialog's positive button must then copy that URI
 * to the clipboard. The shell-command export is split by a real sh process and must yield exactly
 * the am start arguments, with the warning not visible.
 */
package com.dratavex.activityrunner.intent

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.activitymanager.R
import com.dratavex.activityrunner.answerDialog
import com.dratavex.activityrunner.shownDialog
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LaunchItem

@RunWith(RobolectricTestRunner::class)
class ExportIntentDialogFragmentTest {
    /**
     * Holds both an apostrophe and double quotes, so quoting is exercised in both export forms.
     */
    private val value = "it's a \"quoted\" value"

    /**
     * Runs the given toolbar export item and returns the text shown in the dialog it opens.
     */
    private fun exported(builder: IntentBuilderActivity, item: Int): String {
        builder.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(item, 0)
        return shownDialog().findViewById<TextView>(R.id.value)!!.text.toString()
    }

    @Test
    fun exportsAsAnIntentUriAndAsAShellCommandAndCopies() {
        val builder = Robolectric.buildActivity(IntentBuilderActivity::class.java).setup().get()
        builder.findViewById<android.view.View>(R.id.actionRow)!!.performClick()
        answerDialog(Intent.ACTION_VIEW)
        builder.findViewById<android.view.View>(R.id.dataRow)!!.performClick()
        answerDialog("https://example.org/a b")
        builder.findViewById<android.view.View>(R.id.categoriesRow)!!.performClick()
        answerDialog(Intent.CATEGORY_BROWSABLE)
        // The extra is set through the view model's state; copy keeps every field entered above.
        builder.viewModel.paramsState.value = builder.viewModel.paramsState.value.copy(items = arrayListOf(LaunchItem("title", value, 0, false)))
        // Waiting for the data row ensures the edits have reached the screen before exporting.
        waitUntil { builder.binding.data.text == "https://example.org/a b" }

        val uri = exported(builder, R.id.exportUri)
        // URI_INTENT_SCHEME parses the intent: form, so the export must be in that form to
        // round-trip.
        val parsed = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
        assertEquals(Intent.ACTION_VIEW, parsed.action)
        assertEquals("https://example.org/a b", parsed.dataString)
        assertEquals(setOf(Intent.CATEGORY_BROWSABLE), parsed.categories)
        assertEquals(value, parsed.getStringExtra("title"))
        val dialog = shownDialog()
        // The positive button copies the shown text; the clipboard must then hold exactly the
        // exported URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !dialog.isShowing }
        val clipboard = builder.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(uri, clipboard.primaryClip!!.getItemAt(0).text.toString())

        val command = exported(builder, R.id.exportCommand)
        // The shell splits the command back into its arguments.
        val shell = ProcessBuilder("sh", "-c", "set -- $command; printf '%s\\n' \"\$@\"").start()
        // printf '%s\n' "$@" prints one positional parameter per line, so each line read here is
        // one argument after sh has removed the quoting.
        val arguments = shell.inputStream.bufferedReader().readLines()
        // Expected order: am start, then -a action, -d data, -c category and --es key value. The
        // space in the data and the quotes in the value must each stay inside a single argument.
        assertEquals(listOf("am", "start", "-a", Intent.ACTION_VIEW, "-d", "https://example.org/a b", "-c",
            Intent.CATEGORY_BROWSABLE, "--es", "title", value), arguments)
        assertTrue(shownDialog().findViewById<TextView>(R.id.warning)!!.visibility != android.view.View.VISIBLE)
    }
}
