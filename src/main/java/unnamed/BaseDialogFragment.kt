package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's dialogs' base. */
abstract class BaseDialogFragment : BottomSheetDialogFragment()
