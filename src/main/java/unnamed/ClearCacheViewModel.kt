package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dratavex.activityrunner.ActivityManagerApplication
import com.dratavex.activityrunner.app.ApplicationsListViewModel
import kotlinx.coroutines.launch

/** Empties the app-cache database, then reads the installed apps into it again. */
class ClearCacheViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The Application must be ActivityManagerApplication, or this cast throws when the model is
     * built.
     */
    private val database = (application as ActivityManagerApplication).cacheDatabase

    fun clearCache() {
        viewModelScope.launch {
            // The delete and the re-read run in one coroutine, in that order, so the rows read
            // back are never the ones deleted.
            val dao = database.applicationDao()
            @Suppress("UNCHECKED_CAST")
            dao.delete(dao.getByPackageNames(null) as List<AppRecord>)
            // Fills the same table the delete has just emptied.
            ApplicationsListViewModel.readInstalledApps(getApplication(), dao)
        }
    }
}

/** The clear-cache dialog's confirm button (kind 0). */
class ClearCacheClickListener(private val kind: Byte, private val dialog: ClearCacheDialogFragment) :
    android.content.DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: android.content.DialogInterface, which: Int) {
        dialog.viewModel.value.clearCache()
    }
}
