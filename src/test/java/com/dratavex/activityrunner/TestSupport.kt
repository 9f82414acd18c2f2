package com.dratavex.activityrunner

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the main looper, letting the database's, Glide's and Compose's work go on, until [condition]
 * holds.
 */
fun waitUntil(condition: () -> Boolean) {
    // Ten seconds of real time bound the wait, however much looper time passes.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // State written outside a composition reaches it, as Compose's test rule makes it.
        Snapshot.sendApplyNotifications()
        // Each round moves the paused looper's clock 20 ms, so delayed posts run as well as ready
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The database and Glide work on other threads in real time, so they also get a moment
        // each round.
        Thread.sleep(5)
    }
}

/** The names the launcher's list shows from its top. */
fun rowNames(list: androidx.recyclerview.widget.RecyclerView): List<String> {
    // Only laid-out rows are read, so the list goes to its top first. Rows below the screen are
    // not returned.
    list.scrollToPosition(0)
    return texts(list, com.activitymanager.R.id.name)
}

/** The texts of the shown TextViews with [id] under [root], in layout order. */
fun texts(root: View, id: Int): List<String> = when {
    // A hidden or gone view is skipped with everything under it, even a matching TextView.
    root.visibility != View.VISIBLE -> emptyList()
    root.id == id && root is TextView -> listOf(root.text.toString())
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it), id) }
    else -> emptyList()
}

/** The dialog on screen, once it shows. */
fun shownDialog(): AlertDialog {
    // If the newest dialog is an earlier one that still shows, that one is returned.
    waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/** Types [text] into the shown dialog's text field and confirms it. */
fun answerDialog(text: String) {
    val dialog = shownDialog()
    // Dialogs with no android.R.id.edit field fall back to the first EditText in their window. The
    // test fails if there is none.
    dialog.findViewById<EditText>(android.R.id.edit)?.setText(text) ?: firstEditText(dialog.window!!.decorView)!!.setText(text)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The dialog may close only after a post, so the next step waits for it.
    waitUntil { !dialog.isShowing }
}

/**
 * Depth first, so the first EditText in layout order wins.
 */
private fun firstEditText(view: View): EditText? = when (view) {
    is EditText -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
    else -> null
}

/** Opens the activities of the sample app Notes and, on its second activity (MainActivity), the activity menu. */
fun openMenuOfNotesMainActivity(): com.dratavex.activityrunner.app.ActivitiesListActivity {
    com.dratavex.activityrunner.start.StartScreen.installSampleApps()
    val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.dratavex.activityrunner.app.ActivitiesListActivity::class.java)
        .putExtra(com.dratavex.activityrunner.app.ActivitiesListActivity.EXTRA_PACKAGE_NAME, "org.example.notes")
    val activity = org.robolectric.Robolectric.buildActivity(com.dratavex.activityrunner.app.ActivitiesListActivity::class.java, intent).setup().get()
    val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.activitymanager.R.id.list)!!
    // Both exported activities must be listed. MainActivity is then child 1.
    waitUntil { texts(list, com.activitymanager.R.id.className).size == 2 }
    list.getChildAt(1).findViewById<View>(com.activitymanager.R.id.activityMenu)!!.performClick()
    waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    return activity
}

/**
 * The Compose semantics nodes under [root]'s Compose views, unmerged, parents before children.
 * Each view is measured and laid out first: Robolectric draws nothing, and Compose lays out on draw.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun composeNodes(root: View): List<SemanticsNode> = when (root) {
    is RootForTest -> allNodes(root.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
    is ViewGroup -> (0 until root.childCount).flatMap { composeNodes(root.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Preorder: each node comes before its children.
 */
private fun allNodes(node: SemanticsNode): List<SemanticsNode> =
    listOf(node) + node.children.flatMap(::allNodes)

/** The texts that the Compose views under [root] show. */
fun composeTexts(root: View): List<String> = composeNodes(root).mapNotNull(::textOf)

/**
 * A node with several texts joins them with ", ", so a match has to name the whole joined string.
 */
private fun textOf(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString()

/** Clicks the nearest clickable Compose node that holds [text] under [root]. */
fun clickCompose(root: View, text: String) {
    // first throws when no node has exactly this text.
    var node: SemanticsNode? = composeNodes(root).first { textOf(it) == text }
    // Text is often not clickable itself. The walk goes up to the first ancestor with OnClick, and
    // the test fails if there is none.
    while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}
