package unnamed

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.switchmaterial.SwitchMaterial

/** The views of dialog_preferences that the settings dialog binds. */
class DialogPreferencesBinding(
    val root: LinearLayout,
    val header: TextView,
    val nonExported: MaterialCardView,
    val openSettings: ImageButton,
    val orderByAsc: Chip,
    val orderByDesc: Chip,
    val showDisabledAppIndicator: Chip,
    val showDisabledApps: Chip,
    val showSystemAppIndicator: Chip,
    val showSystemApps: Chip,
    val sortByInstallTime: Chip,
    val sortByName: Chip,
    val sortByUpdateTime: Chip,
    val switchNonExported: SwitchMaterial,
    val themeAuto: MaterialButton,
    val themeDark: MaterialButton,
    val themeGroup: MaterialButtonToggleGroup,
    val themeLight: MaterialButton,
)
