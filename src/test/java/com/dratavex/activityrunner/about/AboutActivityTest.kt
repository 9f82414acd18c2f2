/*
 * Drives the about screen under Robolectric. Every link button must start an ACTION_VIEW intent
 * for its address. Donate must show its message and open a link from its positive button. Licences
 * must then show a second dialog with the licence text.
 */
package com.dratavex.activityrunner.about

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import com.activitymanager.R
import com.dratavex.activityrunner.shownDialog
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun linksOpenTheirAddressesAndDonateAndLicencesShowTheirDialogs() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val links = mapOf(
            R.id.issues to "https://repo.example/owner/project/issues",
            R.id.ideas to "https://repo.example/owner/project/discussions/categories/ideas",
            R.id.translations to "https://translate.example/project/sample-project",
            R.id.repository to "https://repo.example/owner/project",
            R.id.changelog to "https://repo.example/owner/project/blob/main/CHANGELOG.md",
        )
        for ((button, address) in links) {
            activity.findViewById<android.view.View>(button)!!.performClick()
            // nextStartedActivity removes the intent it returns, so each pass sees only what its
            // own click started.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(address, started.dataString)
        }

        activity.findViewById<android.view.View>(R.id.donate)!!.performClick()
        val donate = shownDialog()
        assertEquals(activity.getString(R.string.donate_message), donate.findViewById<TextView>(android.R.id.message)!!.text.toString())
        donate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting idles the main looper until the dialog is gone; only the action of the started
        // intent is checked.
        waitUntil { !donate.isShowing }
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)

        activity.findViewById<android.view.View>(R.id.licenses)!!.performClick()
        // shownDialog waits for a showing AlertDialog, and the identity check makes sure it is the
        // licences dialog, not the dismissed donate one.
        waitUntil { shownDialog() !== donate }
        assertEquals(activity.getString(R.string.licenses_text), shownDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
