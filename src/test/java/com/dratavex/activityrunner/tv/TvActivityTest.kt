/*
 * Drives TvActivity under Robolectric against the sample apps that StartScreen installs, reading
 * and clicking its Compose nodes through the decor view of the activity or of its latest dialog.
 * Each UI step is followed by waitUntil, which polls until the screen shows the expected state, so
 * no assertion runs before the content has settled. A separate test checks that IconKeyer gives a
 * package a different key once its version changes.
 */
package com.dratavex.activityrunner.tv

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import coil3.request.Options
import com.dratavex.activityrunner.clickCompose
import com.dratavex.activityrunner.composeNodes
import com.dratavex.activityrunner.composeTexts
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.IconKeyer

@RunWith(RobolectricTestRunner::class)
class TvActivityTest {
    @Test
    fun listsTheAppsAndLaunchesTheChosenOneFromItsSheet() {
        StartScreen.installSampleApps()
        val screen = Robolectric.buildActivity(TvActivity::class.java).setup().get().window.decorView
        waitUntil { "Notes" in composeTexts(screen) }
        // The system app Camera is left out.
        assertEquals(listOf("Legacy Mail", "Notes", "Weather"), composeTexts(screen).filter { it in setOf("Camera", "Legacy Mail", "Notes", "Weather") })

        clickCompose(screen, "Notes")
        // The app's sheet is a dialog with its own window, so its nodes are searched in that
        // window's decor view, not the activity's.
        waitUntil { ShadowDialog.getLatestDialog()?.let { "Open" in composeTexts(it.window!!.decorView) } == true }
        clickCompose(ShadowDialog.getLatestDialog().window!!.decorView, "Open")
        // The check '!= true' also passes when there is no dialog at all; the launch is checked
        // only after the sheet is gone.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("org.example.notes.MainActivity", started.component!!.className)
    }

    @Test
    fun theFilterKeepsTheAppsThatMatchAndBackShowsAllAgain() {
        StartScreen.installSampleApps()
        val activity = Robolectric.buildActivity(TvActivity::class.java).setup().get()
        val screen = activity.window.decorView
        waitUntil { "Notes" in composeTexts(screen) }

        clickCompose(screen, "Filter")
        waitUntil { composeNodes(screen).any { SemanticsActions.SetText in it.config } }
        // The field is the first node with a SetText action, and that action is called directly,
        // as typing would call it; 'WEA' leaves only Weather, so the matching ignores case.
        composeNodes(screen).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("WEA"))
        waitUntil { "Notes" !in composeTexts(screen) }
        assertEquals(listOf("1 apps", "Weather"), composeTexts(screen).filter { it == "1 apps" || it in setOf("Legacy Mail", "Notes", "Weather") })

        // Back must clear the filter and bring back the full list and its Filter button, not leave
        // the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { "Notes" in composeTexts(screen) && "Filter" in composeTexts(screen) }
    }

    @Test
    fun anUpdatedAppGetsANewIconKey() {
        val options = Options(RuntimeEnvironment.getApplication())
        val info = PackageInfo().apply {
            packageName = "org.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.notes" }
        }
        val before = IconKeyer(0).key(info, options)
        // Only the version code changes, from 0 to 2, and that alone must change the key.
        info.longVersionCode = 2
        assertNotEquals(before, IconKeyer(0).key(info, options))
    }
}
