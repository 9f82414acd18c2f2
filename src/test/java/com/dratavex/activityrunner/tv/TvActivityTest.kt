package com.dratavex.activityrunner.tv

import com.dratavex.activityrunner.clickCompose
import com.dratavex.activityrunner.composeTexts
import com.dratavex.activityrunner.start.StartScreen
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
        waitUntil { ShadowDialog.getLatestDialog()?.let { "Open" in composeTexts(it.window!!.decorView) } == true }
        clickCompose(ShadowDialog.getLatestDialog().window!!.decorView, "Open")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("org.example.notes.MainActivity", started.component!!.className)
    }
}
