package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dratavex.activityrunner.ActivityManagerApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The activities screen's view model: one app's activities, loaded off the main thread. */
class ActivitiesListViewModel(application: Application) : AndroidViewModel(application) {
    val dispatcher = Dispatchers.IO
    val state = MutableStateFlow(ActivitiesListState(null, emptyList(), emptyList(), "", false, false))
    /**
     * Emits only when the filtered list changes, not on filter or loading changes alone.
     */
    val items = state.map { it.items }.distinctUntilChanged()
    val dao = (application as ActivityManagerApplication).cacheDatabase.applicationDao()
    val settings = (application as ActivityManagerApplication).preferenceKeys

    init {
        // The list follows the non-exported setting at once.
        viewModelScope.launch {
            // drop(1) skips the value present at subscription, so only a change reloads. It
            // reloads only if a record is loaded.
            settings.dataStore.data.map { it[PreferenceKeys.SHOW_NON_EXPORTED_ACTIVITIES] }.distinctUntilChanged().drop(1)
                .collect { state.value.record?.let { loadActivities(it.packageName, true) } }
        }
    }

    /** Loads the app's record and activities; when already loaded, only if [force]. */
    fun loadActivities(packageName: String, force: Boolean) {
        // An unforced call for the package already loaded does nothing.
        if (!force && state.value.record?.packageName == packageName) return
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(
            block = SuspendTaskLambda2(this, state.value.record, packageName, null) as suspend CoroutineScope.() -> Unit,
        )
    }

    fun search(text: String) {
        // Always filtered from the full list, so clearing the text restores every item.
        state.update { it.copy(filter = text, items = buildItems(text, it.list)) }
    }

    /** Lists the app's non-exported activities too, this time. */
    fun showNonExportedOnce(packageName: String) {
        // Set before the load, because ActivitiesLoader reads this flag from the state.
        state.update { it.copy(showNonExportedOnce = true) }
        loadActivities(packageName, true)
    }

    companion object {
        /** The activities whose name or class contains [filter], ignoring case. */
        fun buildItems(filter: String, list: List<*>): List<ActivityMenuModel> = list.map { it as ActivityMenuModel }.filter {
            it.name.contains(filter, ignoreCase = true) || it.className.contains(filter, ignoreCase = true)
        }
    }
}
