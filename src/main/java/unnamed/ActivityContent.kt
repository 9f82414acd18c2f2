package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

/** The TV screen's Compose root, that TvActivity sets as its content. */
object ActivityContent {
    /**
     * A plain static field, so Java reads it without a getter.
     */
    @JvmField
    val tvContent: @Composable () -> Unit = {
        MaterialTheme(colorScheme = darkColorScheme()) {
            // Passes false, so the model's showSystemApps is false on this screen.
            Surface(Modifier.fillMaxSize()) { MainContent.compose(false) }
        }
    }
}

/** The TV's main screen: the app list, and the chosen app's actions sheet over it. */
object MainContent {
    @Composable
    fun compose(showSystemApps: Boolean) {
        val model: ItemFilterModel = viewModel()
        // Set again on every recomposition.
        model.showSystemApps = showSystemApps
        // Remembered across recompositions; null means no sheet is shown.
        var chosen by remember { mutableStateOf<AppPackageInfo?>(null) }
        ComposeUtils.FilterableSearchBar(model, "", Modifier, onAction = { chosen = it })
        // Dismissing clears the choice, which removes the sheet.
        chosen?.let { ViewBinder.packageActionsSheet(Modifier, it, onDismiss = { chosen = null }) }
    }
}
