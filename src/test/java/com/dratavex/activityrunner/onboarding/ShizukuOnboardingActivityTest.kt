/*
 * Walks the onboarding screen through its steps as the shell service's state changes. With only
 * the package installed, step one shows its number and an open button while the later buttons are
 * disabled. Starting StandInShizukuService marks step one done and enables grant permission.
 * Clicking grant marks that step done and enables the done button.
 */
package com.dratavex.activityrunner.onboarding

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.activitymanager.R
import com.dratavex.activityrunner.stubs.StandInShizukuService
import com.dratavex.activityrunner.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShizukuOnboardingActivityTest {
    @Test
    fun stepsFollowShizukuFromInstalledToRunningToAllowed() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application.packageManager).installPackage(
            PackageInfo().apply {
                // A package named SHIZUKU_PACKAGE must be installed for step one to offer opening
                // it.
                packageName = ShizukuOnboardingActivity.SHIZUKU_PACKAGE
                applicationInfo = ApplicationInfo().apply { packageName = ShizukuOnboardingActivity.SHIZUKU_PACKAGE }
            },
        )
        val activity = Robolectric.buildActivity(ShizukuOnboardingActivity::class.java).setup().get()
        val binding = activity.binding
        // Installed but not running: the first step is to do (open Shizuku), the others wait.
        waitUntil { binding.installShizukuStep.text == "1" }
        assertEquals(activity.getString(R.string.onboarding_action_open_shizuku), binding.installShizukuButton.text)
        assertTrue(binding.installShizukuButton.isEnabled)
        assertFalse(binding.grantPermissionButton.isEnabled)
        assertFalse(binding.doneButton.isEnabled)

        // Started after the screen is up, so the screen must react to the service appearing later,
        // not only at creation.
        StandInShizukuService(application, 2000, false).start()
        waitUntil { binding.installShizukuStep.text == "✓" && binding.grantPermissionButton.isEnabled }
        // Done stays disabled until permission is granted.
        assertFalse(binding.doneButton.isEnabled)

        binding.grantPermissionButton.performClick()
        // A step's marker changes from its number to a check mark once it is done.
        waitUntil { binding.grantPermissionStep.text == "✓" && binding.doneButton.isEnabled }
    }
}
