/*
 * Builds the donation dialog for this fragment: an AlertDialog with icon, title and message, and
 * one positive donate button whose clicks go to a DonationClickListener that is given this
 * fragment.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

class AboutDonationDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireContext throws if the fragment is not attached, so the dialog can only be built
        // while attached.
        val builder = AlertDialog.Builder(requireContext())
        builder.setIcon(com.activitymanager.R.drawable.ic_about_support_development)
        builder.setTitle(com.activitymanager.R.string.about_donation)
        builder.setMessage(com.activitymanager.R.string.donate_message)
        // The donate action opens the donation address.
        builder.setPositiveButton(com.activitymanager.R.string.donate_action_text, DonationClickListener(this))
        return builder.create()
    }
}
