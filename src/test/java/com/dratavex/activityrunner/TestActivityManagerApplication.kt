package com.dratavex.activityrunner

import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModelProvider
import rikka.shizuku.Shizuku

/**
 * The application Robolectric runs the tests with: the view model factory that AndroidX keeps for
 * the whole process is dropped first, so each test's view models get that test's application, and
 * the Shizuku client forgets the service of an earlier test, as on a device that restarted, and
 * Compose makes its UI dispatchers again.
 */
class TestActivityManagerApplication : ActivityManagerApplication() {
    override fun onCreate() {
        // Without this, a view model made in this test would still hold the application of the
        // test that first created the factory.
        field(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance").set(null, null)
        for ((name, value) in listOf("binder" to null, "service" to null, "binderReady" to false, "permissionGranted" to false)) {
            field(Shizuku::class.java, name).set(null, value)
        }
        // Compose keeps, for the whole process, UI dispatchers whose posts an earlier test's end
        // dropped: they are made again.
        (field(android.view.Choreographer::class.java, "sThreadInstance").get(null) as ThreadLocal<*>).remove()
        val dispatcher = AndroidUiDispatcher::class.java
        (field(dispatcher, "currentThread").get(null) as ThreadLocal<*>).remove()
        val main = field(dispatcher, "Main\$delegate").get(null)
        // Putting back the lazy's uninitialized marker and its initializer makes the next read of
        // Main build a new dispatcher.
        field(main.javaClass, "_value").set(main, field(Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE").get(null))
        field(main.javaClass, "initializer").set(main, field(Class.forName("${dispatcher.name}\$Companion\$Main\$2"), "INSTANCE").get(null))
        // The resets come first, so nothing set up in onCreate sees an earlier test's state.
        super.onCreate()
    }
}

/**
 * Opens a private field. The get(null) and set(null, …) calls above only work because those fields
 * are static.
 */
private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
