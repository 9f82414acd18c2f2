/*
 * Suspend lambda chosen by variant. Variant 0 pairs a name with a PreferenceValue. Otherwise it
 * copies the snapshot's preferences, filtered by its key set when there is one, and skips names
 * already in the store. Entries of supported types are added to a copy of the store, and a new
 * store built with true is returned.
 */
package unnamed

class PreferencesMigrationLambda(
    val variant: Byte,
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0.toByte() -> {
                val g = p1 as String
                val h = p2 as PreferenceValue<*>
                return g to h
            }
            else -> {
                val preferences = p1 as PreferencesSnapshot
                val store = p2 as MutableStateStore
                val currentKeys = store.asMap().keys.map { it.name }
                val map = LinkedHashMap<String, Any?>()
                for ((key, value) in preferences.preferences.all) {
                    // Without a key filter every stored entry is taken over
                    val contained = preferences.keys?.contains(key) ?: true
                    if (contained) {
                        map[key] = value
                    }
                }
                // Set values are rebuilt through toSet rather than passed on as the same object.
                val destinationMap = LinkedHashMap<String, Any?>(map.size)
                for ((mapKey, mapValue) in map) {
                    val value = if (mapValue is Set<*>) mapValue.toSet() else mapValue
                    destinationMap[mapKey] = value
                }
                val filteredEntries = LinkedHashMap<String, Any?>()
                for ((value, value2) in destinationMap) {
                    // Existing store keys win: if the store already has "theme", the snapshot's
                    // "theme" is dropped.
                    if (!currentKeys.contains(value)) {
                        filteredEntries[value] = value2
                    }
                }
                // Writes go to a copy of the store's map, so the passed store is not modified
                // here.
                val currentPreferences = MutableStateStore(
                    store.asMap().toMutableMap(),
                    false
                )
                for ((key, value) in filteredEntries) {
                    // Values of any other type, including null, fall through the when and are not
                    // copied.
                    when (value) {
                        is Boolean -> currentPreferences.set(PreferenceKey(key), value)
                        is Float -> currentPreferences.set(PreferenceKey(key), value)
                        is Int -> currentPreferences.set(PreferenceKey(key), value)
                        is Long -> currentPreferences.set(PreferenceKey(key), value)
                        is String -> currentPreferences.set(PreferenceKey(key), value)
                        is Set<*> -> currentPreferences.set(PreferenceKey(key), value)
                    }
                }
                return MutableStateStore(currentPreferences.asMap().toMutableMap(), true)
            }
        }
    }
}
