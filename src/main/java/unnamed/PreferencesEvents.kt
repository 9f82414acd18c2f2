/*
 * Each change the user makes in the settings dialog is one event: objects pick a sort field or
 * direction, and data classes carry a switch's new on or off value.
 */
package unnamed

/** What the user changes in the settings dialog. */
sealed interface PreferencesEvent

object SortByName : PreferencesEvent

object SortByInstallTime : PreferencesEvent

object SortByUpdateTime : PreferencesEvent

object AscendingOrder : PreferencesEvent

object DescendingOrder : PreferencesEvent

data class ShowSystemApps(val show: Boolean) : PreferencesEvent

data class ShowSystemAppIndicator(val show: Boolean) : PreferencesEvent

data class ShowDisabledApps(val show: Boolean) : PreferencesEvent

data class ShowDisabledAppIndicator(val show: Boolean) : PreferencesEvent

data class ShowNonExportedActivities(val show: Boolean) : PreferencesEvent
