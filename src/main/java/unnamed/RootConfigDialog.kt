/*
 * Shows whether a privileged shell is usable, checked once when the dialog is built, and offers to
 * start the Shizuku onboarding.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.lifecycleScope
import com.activitymanager.R
import kotlinx.coroutines.launch

/** The root settings: whether a privileged shell is there, and the way to set Shizuku up. */
class RootConfigDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.root_settings_title)
        .setMessage(
            if (ShellHelper.isAvailable(RootSettings().shell())) R.string.root_settings_available
            else R.string.root_settings_not_available,
        )
        .setPositiveButton(R.string.root_settings_set_up_shizuku) { _, _ ->
            val context = requireContext().applicationContext
            // The activity's lifecycleScope and the application context are used because the
            // button dismisses this dialog, which ends its own lifecycle.
            requireActivity().lifecycleScope.launch { MultiActionSuspendLambda(0, OnboardingLauncher(context)).invoke(null) }
        }
        .setNegativeButton(R.string.cancel, null)
        .create()
}
