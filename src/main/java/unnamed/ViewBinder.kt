/*
 * Builds a Compose bottom sheet of actions for one app package, and also offers a helper that
 * searches a view's children by id. packageActionsSheet works out whether the package can be
 * launched and binds each ApplicationMenuViewModel action to the package name. It then hands
 * everything to packageActionsSheetContent, which draws a header row with the app label and
 * package name above rows built by actionListItem.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.activitymanager.R

/**
 * Only the companion's static helpers are used; the class itself declares no members.
 */
abstract class ViewBinder {
    companion object {
        @Composable
        @JvmStatic
        fun actionListItem(title: String, iconRes: Int, onClick: () -> Unit) {
            // The whole row is clickable, with the title as headline and the icon as leading
            // content; the icon gets no content description.
            ListItem({ Text(title) }, Modifier.clickable(onClick = onClick), leadingContent = { Icon(painterResource(iconRes), null) })
        }

        /** The chosen app's actions; each one closes the sheet and then runs. */
        @Composable
        @JvmStatic
        fun packageActionsSheet(
            modifier: Modifier,
            packageInfo: AppPackageInfo,
            viewModel: ApplicationMenuViewModel = viewModel(),
            onDismiss: () -> Unit
        ) {
            val context = LocalContext.current
            val packageName = packageInfo.packageName
            // canLaunch is true only when the package manager returns a launch intent for the
            // package; switching packages queries it again.
            val canLaunch = remember(packageName) { context.packageManager.getLaunchIntentForPackage(packageName) != null }
            // Each action lambda calls onDismiss first and then the view-model method, so the
            // sheet closes before the action runs. The plain onDismiss is passed through unchanged
            // as the sheet's own dismiss handler.
            packageActionsSheetContent(
                modifier, packageInfo, canLaunch,
                { onDismiss(); viewModel.onOpenAppClicked(packageName) },
                { onDismiss(); viewModel.onAppManifestClicked(packageName) },
                { onDismiss(); viewModel.onAppInfoClicked(packageName) },
                { onDismiss(); viewModel.onAppMarketClicked(packageName) },
                onDismiss
            )
        }

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        @JvmStatic
        fun packageActionsSheetContent(
            modifier: Modifier,
            packageInfo: AppPackageInfo,
            canLaunch: Boolean,
            onPrimaryAction: () -> Unit,
            onViewModelAction: () -> Unit,
            onSecondaryAction: () -> Unit,
            onTertiaryAction: () -> Unit,
            onDismiss: () -> Unit
        ) {
            // onDismiss is the sheet's dismiss-request handler, so swiping the sheet away or
            // tapping outside it closes it without running any action.
            ModalBottomSheet(onDismiss, modifier) {
                Column {
                    ListItem({ Text(packageInfo.label) }, supportingContent = { Text(packageInfo.packageName) })
                    // The open row is left out when no launch intent exists, so the sheet then
                    // shows three actions instead of four.
                    if (canLaunch) {
                        actionListItem(stringResource(R.string.application_option_open), android.R.drawable.ic_media_play, onPrimaryAction)
                    }
                    actionListItem(stringResource(R.string.application_option_manifest), android.R.drawable.ic_menu_view, onViewModelAction)
                    actionListItem(stringResource(R.string.application_option_info), android.R.drawable.ic_menu_info_details, onSecondaryAction)
                    actionListItem(stringResource(R.string.application_option_market), android.R.drawable.ic_menu_upload, onTertiaryAction)
                }
            }
        }

        /**
         * Looks only below view. A non-ViewGroup yields null. Otherwise each direct child is
         * searched in index order with findViewById, which also matches the child itself, so the
         * first hit in that order wins and view's own id is never matched.
         */
        @JvmStatic
        fun findChildViewById(view: View?, id: Int): View? {
            if (view !is ViewGroup) {
                return null
            }
            val childCount = view.childCount
            for (index in 0 until childCount) {
                val found = view.getChildAt(index).findViewById<View>(id)
                if (found != null) {
                    return found
                }
            }
            return null
        }
    }
}
