package com.dratavex.activityrunner

import androidx.lifecycle.ViewModelProvider
import rikka.shizuku.Shizuku

/**
 * The application Robolectric runs the tests with: the view model factory that AndroidX keeps for
 * the whole process is dropped first, so each test's view models get that test's application, and
 * the Shizuku client forgets the service of an earlier test, as on a device that restarted.
 */
class TestActivityManagerApplication : ActivityManagerApplication() {
    override fun onCreate() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        for ((name, value) in listOf("binder" to null, "service" to null, "binderReady" to false, "permissionGranted" to false)) {
            Shizuku::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        super.onCreate()
    }
}
