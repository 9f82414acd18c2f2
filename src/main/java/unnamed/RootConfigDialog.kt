package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.activitymanager.R

/** The root settings: whether a privileged shell is there. */
class RootConfigDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.root_settings_title)
        .setMessage(
            if (ShellHelper.isAvailable(RootSettings().shell())) R.string.root_settings_available
            else R.string.root_settings_not_available,
        )
        .setPositiveButton(android.R.string.ok, null)
        .create()
}
