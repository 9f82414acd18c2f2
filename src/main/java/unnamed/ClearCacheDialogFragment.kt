/*
 * Builds the clear-cache confirmation dialog: an alert with title, message, a confirm button wired
 * to ClearCacheClickListener and a cancel button. The listener receives the fragment itself, so it
 * can reach the activity-scoped view model through it.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.activitymanager.R

class ClearCacheDialogFragment : BaseDialogFragment() {
    /**
     * The view model is created lazily, the activity's, so the clearing outlives the dialog.
     */
    val viewModel: Lazy<ClearCacheViewModel> = activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).also {
            it.setTitle(R.string.dialog_clear_cache_title)
            it.setMessage(R.string.dialog_clear_cache_message)
            it.setPositiveButton(
                R.string.dialog_clear_cache_action,
                ClearCacheClickListener(0.toByte(), this)
            )
            // A null listener means the cancel button only dismisses the dialog.
            it.setNegativeButton(android.R.string.cancel, null)
        }.create()
    }

}
