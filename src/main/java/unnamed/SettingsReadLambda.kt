/*
 * When invoked, takes the first snapshot of the settings DataStore and returns the
 * non-exported-activities flag, or false if it is unset; every other index gives null.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// Reads one stored setting, chosen by caseIndex.
class SettingsReadLambda(
    val settings: PreferenceKeys,
    val caseIndex: Byte
) : suspend (CoroutineScope) -> Any? {

    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return when (caseIndex) {
            4.toByte() -> state().get(PreferenceKeys.SHOW_NON_EXPORTED_ACTIVITIES) ?: false
            else -> null
        }
    }

    /**
     * first() suspends until one snapshot arrives, then stops collecting.
     */
    private suspend fun state(): Preferences = settings.dataStore.data.first()
}
