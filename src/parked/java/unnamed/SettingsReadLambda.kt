/*
 * Dispatches on caseIndex either to read one value from the newest settings snapshot or, for
 * indexes 5 and 13, to write through StoreUtils.edit and return Unit. Index 4 has no branch here,
 * so it falls to the last-search lookup, as does any index above 18.
 */
package unnamed

// Reads or updates one stored setting, chosen by caseIndex.
class SettingsReadLambda(
    val settings: PreferenceKeys,
    val caseIndex: Byte
) : suspend (TaskScope) -> Any? {

    override suspend operator fun invoke(scope: TaskScope): Any? {
        return when (caseIndex) {
            0.toByte() -> state().get(PreferenceKeys.OPEN_COUNT) ?: 0
            1.toByte() -> {
                val s = state()
                // LaunchInfo is built only when the flag is exactly true; an unset or false flag
                // gives null, whatever names are stored.
                if (s.get(PreferenceKeys.HAS_LAST_LAUNCH) == true) {
                    LaunchInfo(
                        className = s.get(PreferenceKeys.LAST_LAUNCH_CLASS_NAME) as String?,
                        packageName = s.get(PreferenceKeys.LAST_LAUNCH_PACKAGE_NAME) as String?
                    )
                } else null
            }
            2.toByte() -> state().get(PreferenceKeys.SHOW_SYSTEM_APPS) ?: false
            3.toByte() -> state().get(PreferenceKeys.SHOW_DISABLED_APPS) ?: false
            5.toByte() -> {
                // Clears the flag and blanks both names in one edit, so branch 1 returns null
                // afterwards.
                StoreUtils.edit(settings.dataStore) { mutableState ->
                    mutableState.set(PreferenceKeys.HAS_LAST_LAUNCH, false)
                    mutableState.set(PreferenceKeys.LAST_LAUNCH_CLASS_NAME, "")
                    mutableState.set(PreferenceKeys.LAST_LAUNCH_PACKAGE_NAME, "")
                }
                Unit
            }
            6.toByte() -> state().get(PreferenceKeys.HAS_SEEN_ONBOARDING) ?: false
            // Unset indicator, icon and package-name flags default to true, unlike the false
            // defaults of the other flags.
            7.toByte() -> state().get(PreferenceKeys.SHOW_SYSTEM_APP_INDICATOR) ?: true
            8.toByte() -> state().get(PreferenceKeys.SHOW_DISABLED_APP_INDICATOR) ?: true
            9.toByte() -> state().get(PreferenceKeys.USE_DYNAMIC_COLORS) ?: false
            10.toByte() -> state().get(PreferenceKeys.SHOW_APP_ICONS) ?: true
            // -1 marks an unset theme here and an unset version code below.
            11.toByte() -> state().get(PreferenceKeys.THEME) ?: -1
            12.toByte() -> state().get(PreferenceKeys.LAST_VERSION_CODE) ?: -1
            // Only the flag is cleared; the stored names remain, but branch 1 ignores them.
            13.toByte() -> {
                StoreUtils.edit(settings.dataStore) { mutableState ->
                    mutableState.set(PreferenceKeys.HAS_LAST_LAUNCH, false)
                }
                Unit
            }
            14.toByte() -> state().get(PreferenceKeys.SHOW_PACKAGE_NAMES) ?: true
            15.toByte() -> state().get(PreferenceKeys.USE_PURE_BLACK) ?: false
            // From here on no default applies, so an unset key returns null.
            16.toByte() -> state().get(PreferenceKeys.SORT_BY)
            17.toByte() -> state().get(PreferenceKeys.SORT_ORDER)
            18.toByte() -> state().get(PreferenceKeys.LANGUAGE_TAG)
            else -> state().get(PreferenceKeys.LAST_SEARCH)
        }
    }

}
