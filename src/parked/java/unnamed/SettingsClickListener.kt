/*
 * Dispatches a click on actionId. Id 2 empties a ClearTextDelegate's field, id 3 hands the click
 * to a ClickableController, and every other id toggles a PasswordToggleDelegate's field between
 * masked and plain text.
 */
package unnamed

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import com.dratavex.activityrunner.intent.history.HistoryActivity

class SettingsClickListener(
    @JvmField val actionId: Byte,
    @JvmField val target: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            2.toByte() -> {
                val delegate = target as ClearTextDelegate
                val editText = delegate.editText
                if (editText != null) {
                    val text = editText.text
                    // If the clicked view holds focus, focus moves to the field before its text is
                    // cleared.
                    if (v.hasFocus()) {
                        delegate.editText.requestFocus()
                    }
                    text?.clear()
                    // Clearing the text can change which icon should show, so the delegate
                    // refreshes it afterwards.
                    delegate.refreshIconState()
                }
            }

            3.toByte() -> v.let { (target as ClickableController).handleClick() }
            else -> {
                val delegate = target as PasswordToggleDelegate
                val editText = delegate.passwordField
                // The cursor end is read before the transformation changes and put back
                // afterwards, so toggling keeps the cursor where it was. A null or negative
                // position is not restored.
                val start = editText?.selectionEnd
                if (editText != null) {
                    val transformationMethod = editText.transformationMethod

                    // Only an existing PasswordTransformationMethod counts as masked. Any other
                    // transformation, or none, is replaced by the password one.
                    if (transformationMethod != null && transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (start != null && start >= 0) {
                        editText.setSelection(start)
                    }
                    delegate.refreshToggleState()
                }
            }
        }
        return
    }
}
