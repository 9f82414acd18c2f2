package unnamed

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of dialog_activity_menu. */
class DialogActivityMenuBinding(
    val root: LinearLayout,
    val actionActivityAddShortcut: LinearLayout,
    val actionActivityLaunchWithParams: LinearLayout,
    val actionActivityLaunchWithRoot: LinearLayout,
    val activityInfo: ConstraintLayout,
    val activityName: TextView,
    val permission: TextView,
    val rootSettings: ImageButton,
)
