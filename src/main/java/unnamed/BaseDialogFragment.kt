package unnamed

import androidx.appcompat.app.AppCompatDialogFragment

/** The app's dialogs' base. */
abstract class BaseDialogFragment : AppCompatDialogFragment()
