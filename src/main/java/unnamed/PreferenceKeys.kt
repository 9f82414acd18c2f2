package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** The app's settings, stored with DataStore, and the keys they are stored under. */
class PreferenceKeys(val dataStore: DataStore<Preferences>) {
    companion object {
        val SHOW_NON_EXPORTED_ACTIVITIES = booleanPreferencesKey("show_non_exported_activities")
    }
}
