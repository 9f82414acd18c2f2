package unnamed

import android.app.Dialog
import android.os.Bundle

/**
 * Dialog displayed to allow showing non exported activities.
 */
internal class NonExportedActivitiesDialog : BaseDialogFragment() {
    val viewModel: ViewModelLazy = ViewModelLazies.createViewModelLazy(
        this,
        TaskOwner::class,
        ViewModelProducerLambda(this, 0),
        ViewModelProducerLambda(this, 1),
        ViewModelProducerLambda(this, 2)
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        // The package name is a required argument; the choice listeners act on it.
        val appPackageName = requireArguments().getString("appPackageName")
        if (appPackageName == null) {
            // The return below is reached only if this call returns.
            Logger2.throwIllegalArgument("No app package name provided")
            return null
        }
        val dialog = AlertBuilder(requireContext()).apply {
            setTitle(com.activitymanager.R.string.dialog_enable_non_exported_title)
            // The message is set on the builder's params as text resolved from their context.
            val alertParams = params as AlertParams
            alertParams.message =
                alertParams.context.getText(com.activitymanager.R.string.dialog_enable_non_exported_message)
            // Choice 0 means show always, choice 1 below means show once for this package.
            setPositiveButton(
                com.activitymanager.R.string.activities_list_non_exported_show_always,
                NonExportedChoiceListener(this@NonExportedActivitiesDialog, appPackageName, 0)
            )
            setNegativeButton(
                com.activitymanager.R.string.activities_list_non_exported_show_once,
                NonExportedChoiceListener(this@NonExportedActivitiesDialog, appPackageName, 1)
            )
        }.create()
        // Tapping outside dismisses without either choice being made.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}
