/*
 * Only types 0 through 8 do anything: the payload is cast to PreferenceKeys and its DataStore is
 * edited with a FlagSetterLambda built from isUserAction and the type. Any other type returns
 * without effect.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that stores [isUserAction] through [FlagSetterLambda] (types 0 to 8).
 */
class CoroutineTask2(
    private val payload: Any,
    private val isUserAction: Boolean,
    private val type: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            in 0..8 -> {
                val keys = payload as PreferenceKeys
                // The call suspends until the edit has been applied.
                keys.dataStore.edit(FlagSetterLambda(isUserAction, null, type) as suspend (MutablePreferences) -> Unit)
            }
        }
    }
}
