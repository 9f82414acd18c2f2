package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.activitymanager.R

/** The licences of the libraries the app is built with. */
class LicensesDialog : AppCompatDialogFragment() {
    /**
     * Has only an OK button with no handler, so pressing it just dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.about_licenses)
        .setMessage(R.string.licenses_text)
        .setPositiveButton(android.R.string.ok, null)
        .create()
}
