/*
 * Pushes values from a flow into the preferences dialog's views, with kind choosing how each value
 * is read. For kind 0 the value is a PreferencesState: it sets the matching sort, order,
 * app-option and theme controls, with fragment.isBinding held true for the whole restore. Theme
 * listeners are removed before the theme button is checked, and a fresh ThemeToggleListener is
 * added afterwards. For any other kind the value is a list, and its size is written into the
 * dialog header.
 */
package unnamed

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.activitymanager.R
import kotlinx.coroutines.flow.FlowCollector

// Collecting flow to update filter
class FilterBinder(
    val fragment: PreferencesDialogFragment,
    val kind: Byte,
) : FlowCollector<Any?> {
    /**
     * The value is cast to the type that kind expects, so a value of the wrong type or a null
     * throws here.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0.toByte() -> {
                value as PreferencesState
                // Logging filters
                Log.d("Preferences", value.toString())

                // Restoring the controls is not the user's choice: the check listeners ignore it, as
                // the theme listener below is removed for it.
                fragment.isBinding = true

                // Sort By
                val sortByView = when (value.sortBy) {
                    "name" -> fragment.binding.sortByName
                    "installTime" -> fragment.binding.sortByInstallTime
                    "updateTime" -> fragment.binding.sortByUpdateTime
                    else -> null
                }
                // An unknown sortBy string maps to null, so no sort button is checked and the
                // current checks are left as they are.
                sortByView?.isChecked = true

                // Sort Order
                val sortOrderView = when (value.sortOrder) {
                    "ASC" -> fragment.binding.orderByAsc
                    "DESC" -> fragment.binding.orderByDesc
                    else -> null
                }
                sortOrderView?.isChecked = true

                // Show App Options
                val showSystemApps = value.isShowSystemApps
                fragment.binding.showSystemApps.isChecked = showSystemApps
                // The indicator is enabled only when system apps are shown, but its checked state
                // is restored either way. For example, showing no system apps with the indicator
                // on gives a checked but disabled indicator.
                fragment.binding.showSystemAppIndicator.apply {
                    isEnabled = showSystemApps
                    isChecked = value.isShowSystemAppIndicator
                }

                val showDisabledApps = value.isShowDisabledApps
                fragment.binding.showDisabledApps.isChecked = showDisabledApps
                fragment.binding.showDisabledAppIndicator.apply {
                    isEnabled = showDisabledApps
                    isChecked = value.isShowDisabledAppIndicator
                }

                fragment.binding.switchNonExported.isChecked = value.isShowNonExportedActivities

                // Update Theme section
                val themeToggleGroup = fragment.binding.themeGroup
                // This removes every listener on the group, so checking the theme button below
                // triggers none of them.
                themeToggleGroup.clearOnButtonCheckedListeners()

                // Any mode other than these two selects the auto button, including unknown values.
                val themeButton = when (value.theme) {
                    AppCompatDelegate.MODE_NIGHT_NO -> fragment.binding.themeLight
                    AppCompatDelegate.MODE_NIGHT_YES -> fragment.binding.themeDark
                    else -> fragment.binding.themeAuto
                }
                themeButton.isChecked = true

                // A new listener is attached on each emission, and the clearing above keeps only
                // one attached.
                themeToggleGroup.addOnButtonCheckedListener(ThemeToggleListener(fragment))
                fragment.isBinding = false
            }

            // Update dialog header
            else -> {
                value as List<*>

                // For example, a list of 12 items formats the header string with 12.
                val sum = value.size
                fragment.binding.header.text = fragment.requireContext().resources.getString(
                    R.string.filter_header,
                    sum,
                )
            }
        }
    }
}
