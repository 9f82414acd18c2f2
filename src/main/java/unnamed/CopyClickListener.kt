package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.activitymanager.R

/** Copies the exported text to the clipboard, labelled with its format. */
class CopyClickListener(
    private val fragment: Fragment,
    private val format: ExportFormat,
    private val text: String,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // requireContext throws if the fragment has been detached by the time the button is
        // pressed.
        val context = fragment.requireContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled with the format's title, so the copied text says which format it
        // is.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(format.titleRes), text))
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}
