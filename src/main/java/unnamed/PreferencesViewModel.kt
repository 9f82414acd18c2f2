/*
 * Turns the settings stored in DataStore into flows for the settings dialog and writes its changes
 * back. The applications flow is built on the settings flow and turns each new settings state into
 * a raw SQL query for the application DAO. PreferencesCollector picks which flow a dialog
 * coroutine collects, and the two listeners turn button presses into a theme or a dialog.
 */
package unnamed

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dratavex.activityrunner.ActivityManagerApplication
import com.dratavex.activityrunner.app.ApplicationsListViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/** The settings dialog: the stored settings, the apps they let through, and their changes. */
class PreferencesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both casts need the Application to be an ActivityManagerApplication or a subclass, such as
     * the tests' one; otherwise constructing the view model throws.
     */
    private val keys = (application as ActivityManagerApplication).preferenceKeys
    private val dao = (application as ActivityManagerApplication).cacheDatabase.applicationDao()

    val preferencesState: Flow<PreferencesState> = preferencesOf(keys)

    /** The apps the launcher lists with these settings. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val applications: Flow<Any?> = preferencesState.flatMapLatest {
        // flatMapLatest cancels the previous settings' query flow, so after quick changes only the
        // last settings' rows arrive.
        dao.queryApplication(SimpleSQLiteQuery(ApplicationsListViewModel.applicationsQuery(it)))
    }

    fun emit(event: PreferencesEvent) {
        // Each event gets its own viewModelScope coroutine, so the caller doesn't wait, and a
        // pending write is cancelled when the view model is cleared.
        viewModelScope.launch {
            when (event) {
                // Each sort event overwrites one string key, so picking a field keeps the stored
                // direction.
                SortByName -> keys.dataStore.edit { it[PreferenceKeys.SORT_BY] = "name" }
                SortByInstallTime -> keys.dataStore.edit { it[PreferenceKeys.SORT_BY] = "installTime" }
                SortByUpdateTime -> keys.dataStore.edit { it[PreferenceKeys.SORT_BY] = "updateTime" }
                AscendingOrder -> keys.dataStore.edit { it[PreferenceKeys.SORT_ORDER] = "ASC" }
                DescendingOrder -> keys.dataStore.edit { it[PreferenceKeys.SORT_ORDER] = "DESC" }
                is ShowSystemApps -> CoroutineTask2(keys, event.show, 7).invoke(this)
                is ShowSystemAppIndicator -> CoroutineTask2(keys, event.show, 4).invoke(this)
                is ShowDisabledApps -> CoroutineTask2(keys, event.show, 1).invoke(this)
                is ShowDisabledAppIndicator -> CoroutineTask2(keys, event.show, 0).invoke(this)
                is ShowNonExportedActivities -> CoroutineTask2(keys, event.show, 8).invoke(this)
            }
        }
    }

    /** Stores the theme's night mode and applies it to the app. */
    fun setTheme(mode: Int) {
        // The night mode is applied before the write is launched, so the theme changes at once
        // even while the write is pending.
        AppCompatDelegate.setDefaultNightMode(mode)
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            keys.dataStore.edit(ResetCoroutine(mode, 0) as suspend (MutablePreferences) -> Unit)
        }
    }

    companion object {
        /** The stored settings, with their defaults, again on every change. */
        fun preferencesOf(keys: PreferenceKeys): Flow<PreferencesState> = kotlinx.coroutines.flow.flow {
            @Suppress("UNCHECKED_CAST")
            keys.dataStore.data.collect(StateDispatcher(this as kotlinx.coroutines.flow.FlowCollector<Any?>, 0))
        }
    }
}

/** Collects the settings dialog's view model into the dialog: kind 0 the settings, 1 the apps they let through. */
class PreferencesCollector(
    private val fragment: PreferencesDialogFragment,
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Byte,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Neither flow completes, so this suspends until the launching scope is cancelled.
        if (kind.toInt() == 0) {
            fragment.viewModel.preferencesState.collect(FilterBinder(fragment, 0))
        } else {
            fragment.viewModel.applications.collect(FilterBinder(fragment, 1))
        }
    }
}

/** The theme buttons: auto follows the system, light and dark fix the night mode. */
class ThemeToggleListener(private val fragment: PreferencesDialogFragment) : com.google.android.material.button.MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: com.google.android.material.button.MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        // A single-selection group also reports the previous button as unchecked; only the checked
        // report sets the theme.
        if (!isChecked) return
        fragment.viewModel.setTheme(
            when (checkedId) {
                com.activitymanager.R.id.themeLight -> AppCompatDelegate.MODE_NIGHT_NO
                com.activitymanager.R.id.themeDark -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            },
        )
    }
}

/** The settings dialog's buttons: 0 the non-exported card toggles its switch, 1 opens the root settings. */
class ClickListener(private val fragment: PreferencesDialogFragment, private val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        if (kind == 0) {
            // Toggling flips the switch's checked state, so a tap anywhere on the card acts like a
            // tap on the switch.
            fragment.binding.switchNonExported.toggle()
        } else {
            // It is shown through the parent manager, so the root dialog is a sibling of the
            // settings dialog, not its child.
            RootConfigDialog().show(fragment.parentFragmentManager, "RootConfigDialog")
        }
    }
}
