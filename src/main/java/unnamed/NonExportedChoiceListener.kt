package unnamed

import android.content.DialogInterface
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The non-exported activities dialog's choices: 0 shows them always (the setting), 1 this time. */
internal class NonExportedChoiceListener(
    private val dialog: NonExportedActivitiesDialog,
    private val appPackageName: String,
    private val choice: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        val viewModel = dialog.viewModel.value
        if (choice == 0) {
            // The setting is saved before the reload, so the reload runs with it set.
            viewModel.viewModelScope.launch {
                viewModel.settings.dataStore.edit { it[PreferenceKeys.SHOW_NON_EXPORTED_ACTIVITIES] = true }
                viewModel.loadActivities(appPackageName, true)
            }
        } else {
            // The stored setting is left unchanged.
            viewModel.showNonExportedOnce(appPackageName)
        }
    }
}
