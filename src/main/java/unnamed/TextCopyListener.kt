/*
 * On a long press, copies the TextView's text to the clipboard and confirms with a short toast.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.activitymanager.R

/** A long press copies the view's text to the clipboard. */
class TextCopyListener(private val view: TextView) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(view.text, view.text))
        Toast.makeText(view.context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
