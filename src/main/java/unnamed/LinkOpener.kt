package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object LinkOpener {
    /** Opens the address in a browser. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        // With no app to view the address, startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/** The donation dialog's button: opens the donation address. */
class DonationClickListener(private val fragment: Fragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // requireContext throws if the fragment has been detached by the time of the click.
        LinkOpener.openUrl(fragment.requireContext(), "https://donate.example/project")
    }
}
