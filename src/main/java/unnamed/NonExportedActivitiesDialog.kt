/*
 * Builds the dialog that asks whether non-exported activities of one app should be shown, taking
 * the app's package name from the fragment arguments. Each button gets its own
 * NonExportedChoiceListener for that package, with code 0 for the positive button and code 1 for
 * the negative one. The listener decides what each code does.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels

/**
 * Dialog displayed to allow showing non exported activities.
 */
internal class NonExportedActivitiesDialog : BaseDialogFragment() {
    val viewModel: Lazy<ActivitiesListViewModel> = activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments must carry appPackageName. Without it, creating the dialog throws
        // IllegalArgumentException.
        val appPackageName = requireArguments().getString("appPackageName")
        if (appPackageName == null) {
            throw IllegalArgumentException("No app package name provided")
        }
        val dialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(com.activitymanager.R.string.dialog_enable_non_exported_title)
            setMessage(com.activitymanager.R.string.dialog_enable_non_exported_message)
            setPositiveButton(
                com.activitymanager.R.string.activities_list_non_exported_show_always,
                NonExportedChoiceListener(this@NonExportedActivitiesDialog, appPackageName, 0)
            )
            setNegativeButton(
                com.activitymanager.R.string.activities_list_non_exported_show_once,
                NonExportedChoiceListener(this@NonExportedActivitiesDialog, appPackageName, 1)
            )
        }.create()
        // A tap outside dismisses the dialog without either button being pressed.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}
