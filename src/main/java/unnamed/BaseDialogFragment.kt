package unnamed

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's dialogs' base: bottom sheets. */
abstract class BaseDialogFragment : BottomSheetDialogFragment() {
    /** A sheet that opens whole and cannot be dragged half-closed: it goes at once, or stays. */
    fun getNonCancellableDialog(): Dialog = BottomSheetDialog(requireContext(), theme).apply {
        // Opens fully expanded instead of stopping at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With the collapsed state skipped, dragging down dismisses the sheet rather than leaving
        // it half open.
        behavior.skipCollapsed = true
    }
}
