package com.dratavex.activityrunner.app

import android.app.Application
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dratavex.activityrunner.ActivityManagerApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.AppRecord
import unnamed.MultiRoleHolder
import unnamed.PreferencesState
import unnamed.PreferencesViewModel
import unnamed.toAppRecord

/** The launcher's list: the app-cache database's rows, kept up to date from the package manager. */
class ApplicationsListViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = (application as ActivityManagerApplication).cacheDatabase.applicationDao()
    private val searchText = MutableStateFlow("")

    /** The settings the list follows. */
    val preferences: StateFlow<PreferencesState> =
        PreferencesViewModel.preferencesOf((application as ActivityManagerApplication).preferenceKeys)
            .stateIn(viewModelScope, SharingStarted.Eagerly, PreferencesState("name", "ASC", false, true, false, true, false, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))

    /** The cached apps in the settings' order and filters, narrowed by the search text. */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    val applications: StateFlow<List<AppRecord>> =
        preferences.flatMapLatest { dao.queryApplication(SimpleSQLiteQuery(applicationsQuery(it))) }
            .combine(searchText) { rows, text -> (rows as List<AppRecord>).filter { it.matches(text) } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        // Refreshes the cache once per ViewModel; rows already cached are shown in the meantime.
        reload()
    }

    fun search(text: String) {
        searchText.value = text
    }

    /** Stores every installed app (keeping its pin) and drops the rows of apps no longer installed. */
    fun reload() {
        viewModelScope.launch(Dispatchers.IO) { readInstalledApps(getApplication(), dao) }
    }

    private fun AppRecord.matches(text: String) =
        (name ?: "").contains(text, ignoreCase = true) || packageName.contains(text, ignoreCase = true)

    companion object {
        /** Stores every installed app (keeping its pin) and drops the rows of apps no longer installed. */
        suspend fun readInstalledApps(application: Application, dao: MultiRoleHolder) {
            val packageManager = application.packageManager
            // Disabled components are included, and activities are fetched so the records can
            // count them.
            val installed = packageManager.getInstalledPackages(
                PackageManager.GET_ACTIVITIES or PackageManager.MATCH_DISABLED_COMPONENTS,
            )
            @Suppress("UNCHECKED_CAST")
            val cached = (dao.getByPackageNames(null) as List<AppRecord>).associateBy { it.packageName }
            // Each app keeps its cached pinnedAt; apps seen for the first time get 0, which is
            // unpinned.
            dao.upsert(installed.map { it.toAppRecord(packageManager, cached[it.packageName]?.pinnedAt ?: 0L) })
            val names = installed.map { it.packageName }.toSet()
            // Runs after the upsert and removes only rows whose package is absent from this scan.
            dao.delete(cached.values.filter { it.packageName !in names })
        }

        /** The list's SQL: pinned apps first, then the chosen column and direction; hidden kinds left out. */
        fun applicationsQuery(preferences: PreferencesState): String {
            // Example: with both show flags off, this gives "SELECT * FROM ApplicationModel WHERE
            // system = 0 AND enabled = 1 ORDER BY pinnedAt DESC, name COLLATE NOCASE ASC".
            val filters = listOfNotNull(
                "system = 0".takeUnless { preferences.isShowSystemApps },
                "enabled = 1".takeUnless { preferences.isShowDisabledApps },
            )
            val where = if (filters.isEmpty()) "" else " WHERE " + filters.joinToString(" AND ")
            // NOCASE makes name sorting case-insensitive.
            val column = if (preferences.sortBy == "name") "name COLLATE NOCASE" else preferences.sortBy
            // Rows with a larger pinnedAt come first; ties, including all unpinned 0s, fall to the
            // chosen column.
            return "SELECT * FROM ApplicationModel$where ORDER BY pinnedAt DESC, $column ${preferences.sortOrder}"
        }
    }
}
