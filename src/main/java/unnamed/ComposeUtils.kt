/*
 * Shows a full-screen, scrollable list of app entries under a header that counts them and offers a
 * filter. FilterableSearchBar runs model.filterItems for the incoming query, collects the model's
 * items flow as Compose state and passes both to FilterableList. FilterableList keeps its own copy
 * of the query text and a flag for whether the text field is shown. Each keystroke updates that
 * copy and calls onQueryChange, here model.filterItems, so the list refilters while typing;
 * tapping a row calls onAction with that entry.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.activitymanager.R

abstract class ComposeUtils {
    companion object {
        @Composable
        @JvmStatic
        fun FilterableList(
            query: String,
            items: FilteredItems,
            onQueryChange: (String) -> Unit,
            onAction: (AppPackageInfo) -> Unit
        ) {
            // The dialog flag is saved, so it survives recreation.
            var dialogVisible by rememberSaveable { mutableStateOf(false) }
            // The text is seeded from query only on first composition; later changes to query do
            // not overwrite it, because rememberSaveable has no key here.
            var text by rememberSaveable { mutableStateOf(query) }
            val listState = rememberLazyListState()
            // Remembered so the same requester stays attached to the text field across
            // recompositions; requestFocus needs that modifier in place.
            val controller = remember { FocusRequester() }
            if (dialogVisible) {
                // Back hides the filter and shows all items again.
                BackHandler {
                    // Clearing the local text as well as calling onQueryChange keeps the field and
                    // the model in step, so the field is empty when it is shown again.
                    text = ""
                    onQueryChange("")
                    dialogVisible = false
                }
            }
            LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(96.dp, 48.dp, 96.dp, 48.dp)) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The count is items.items.size, the number left after filtering;
                        // weight(1f) gives the title the spare width and pushes the button or
                        // field to the row's end.
                        Text(stringResource(R.string.filter_header, items.items.size), Modifier.weight(1f))
                        if (dialogVisible) {
                            TextField(text, {
                                text = it
                                onQueryChange(it)
                            }, Modifier.focusRequester(controller), singleLine = true)
                            // Keyed on Unit, so focus is requested once each time the field enters
                            // composition, that is after each button press, not on every
                            // keystroke.
                            LaunchedEffect(Unit) { controller.requestFocus() }
                        } else {
                            Button({ dialogVisible = true }) { Text(stringResource(R.string.filter_toggle_show)) }
                        }
                    }
                }
                // packageName is the item key, so rows keep their identity while the filter
                // changes; LazyColumn requires these keys to be unique.
                items(items.items, { it.packageName }) { app ->
                    ListItem(
                        { Text(app.label) },
                        Modifier.clickable { onAction(app) },
                        supportingContent = { Text(app.packageName) },
                        leadingContent = { AsyncImage(app.packageInfo, null, Modifier.size(48.dp)) }
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun FilterableSearchBar(model: ItemFilterModel, query: String, modifier: Modifier, onAction: (AppPackageInfo) -> Unit) {
            // Re-filters whenever the query argument changes; a new query cancels the previous
            // effect run.
            LaunchedEffect(query) { model.filterItems(query) }
            val items by model.itemsFlow.collectAsState()
            FilterableList(query, items, model::filterItems, onAction)
        }
    }
}
