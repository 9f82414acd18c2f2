package com.dratavex.activityrunner

import androidx.lifecycle.ViewModelProvider

/**
 * The application Robolectric runs the tests with: the view model factory that AndroidX keeps for
 * the whole process is dropped first, so each test's view models get that test's application.
 */
class TestActivityManagerApplication : ActivityManagerApplication() {
    override fun onCreate() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
