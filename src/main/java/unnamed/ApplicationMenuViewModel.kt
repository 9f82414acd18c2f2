/*
 * Turns app-menu choices into intents started from the application context, plus one DAO write for
 * the pin toggle.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dratavex.activityrunner.ActivityManagerApplication
import com.dratavex.activityrunner.manifest.ManifestActivity
import kotlinx.coroutines.launch

/** The app menu's actions on one app. */
class ApplicationMenuViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = (application as ActivityManagerApplication).cacheDatabase.applicationDao()

    private fun start(intent: Intent) {
        // NEW_TASK is needed because the application context has no task to start an activity
        // into.
        getApplication<Application>().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun onOpenAppClicked(packageName: String) {
        // An app with no launch intent is left unopened, with no error shown.
        getApplication<Application>().packageManager.getLaunchIntentForPackage(packageName)?.let(::start)
    }

    /** Pins the app (now) or unpins it; the launcher lists pinned apps first, with their pin. */
    fun onPinAppClicked(app: AppRecord) {
        viewModelScope.launch {
            // Toggles the pin: 0 means unpinned, so an unpinned app gets the current time and a
            // pinned one goes back to 0. The upsert writes the whole copied record.
            dao.upsert(listOf(app.copy(pinnedAt = if (app.pinnedAt == 0L) System.currentTimeMillis() else 0L)))
        }
    }

    fun onAppInfoClicked(packageName: String) {
        start(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    fun onAppMarketClicked(packageName: String) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    fun onAppManifestClicked(packageName: String) {
        start(Intent(getApplication(), ManifestActivity::class.java).putExtra(ManifestActivity.EXTRA_PACKAGE_NAME, packageName))
    }
}
