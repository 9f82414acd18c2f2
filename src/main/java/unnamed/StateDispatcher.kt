/*
 * Converts each emitted DataStore Preferences snapshot into a typed PreferencesState and passes it
 * on to the wrapped collector, so collecting the preferences flow through this collector gives
 * settings with defaults for keys that were never written.
 */
package unnamed

import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Collector whose body is chosen by mode; each mode maps the emitted value and forwards it to delegate.
class StateDispatcher(val delegate: FlowCollector<Any?>, val mode: Byte) : FlowCollector<Any?> {
    override suspend fun emit(arg: Any?) {
        when (mode) {
            0.toByte() -> {
                // The cast throws ClassCastException if the upstream flow emits something other
                // than Preferences.
                val state = arg as Preferences
                // Missing keys fall back to defaults. Theme follows the system, and system,
                // disabled and non-exported items are hidden while their indicators are shown.
                // Sorting is by "name" ascending, so an empty store yields
                // PreferencesState("name", "ASC", false, true, false, true, false,
                // MODE_NIGHT_FOLLOW_SYSTEM).
                val theme = state[PreferenceKeys.THEME] ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                val showSystemApps = state[PreferenceKeys.SHOW_SYSTEM_APPS] ?: false
                val showSystemAppIndicator = state[PreferenceKeys.SHOW_SYSTEM_APP_INDICATOR] ?: true
                val showDisabledApps = state[PreferenceKeys.SHOW_DISABLED_APPS] ?: false
                val showDisabledAppIndicator = state[PreferenceKeys.SHOW_DISABLED_APP_INDICATOR] ?: true
                val showNonExported = state[PreferenceKeys.SHOW_NON_EXPORTED_ACTIVITIES] ?: false
                val sortField = state[PreferenceKeys.SORT_BY] ?: "name"
                val sortDir = state[PreferenceKeys.SORT_ORDER] ?: "ASC"
                // The constructor order differs from the read order: sort field and direction come
                // first and theme comes last, so any change to PreferencesState must be mirrored
                // here.
                delegate.emit(
                    PreferencesState(sortField, sortDir, showSystemApps, showSystemAppIndicator, showDisabledApps,
                        showDisabledAppIndicator, showNonExported, theme)
                )
            }
        }
    }
}
