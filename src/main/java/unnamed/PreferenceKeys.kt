package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** The app's settings, stored with DataStore, and the keys they are stored under. */
class PreferenceKeys(val dataStore: DataStore<Preferences>) {
    companion object {
        val SHOW_SYSTEM_APPS = booleanPreferencesKey("show_system_apps")
        val SHOW_SYSTEM_APP_INDICATOR = booleanPreferencesKey("show_system_app_indicator")
        val SHOW_DISABLED_APPS = booleanPreferencesKey("show_disabled_apps")
        val SHOW_DISABLED_APP_INDICATOR = booleanPreferencesKey("show_disabled_app_indicator")
        val SHOW_NON_EXPORTED_ACTIVITIES = booleanPreferencesKey("show_non_exported_activities")
        val USE_DYNAMIC_COLORS = booleanPreferencesKey("use_dynamic_colors")
        val SHOW_APP_ICONS = booleanPreferencesKey("show_app_icons")
        val SHOW_PACKAGE_NAMES = booleanPreferencesKey("show_package_names")
        val USE_PURE_BLACK = booleanPreferencesKey("use_pure_black")
        val THEME = intPreferencesKey("theme")
        val SORT_BY = stringPreferencesKey("sort_by")
        val SORT_ORDER = stringPreferencesKey("sort_order")
    }
}
