package unnamed

import android.app.Dialog
import android.os.Bundle

class AboutDonationDialog : z81() {
    /**
     * Builds the donation dialog with an icon, a title, a message and one action button.
     */
    override fun L(b: Bundle?): Dialog {
        val builder = mw1(G())
        val ac = builder.b as i6
        ac.c = com.activitymanager.R.drawable.ic_about_support_development
        builder.m(com.activitymanager.R.string.about_donation)
        ac.g = ac.a.getText(com.activitymanager.R.string.donate_message)
        // Mode 1 of DialogClickListener handles the donate action for this fragment.
        builder.l(com.activitymanager.R.string.donate_action_text, DialogClickListener(1.toByte(), this))
        return builder.d()
    }
}
