/*
 * Feeds search-box text into the activity list screen and opens a per-activity menu dialog. Each
 * text change stores the query on the hosting ActivitiesListActivity and asks its view model to
 * search, so filtering follows typing. Submitting does nothing extra.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;
import androidx.core.os.BundleKt;

import com.dratavex.activityrunner.app.ActivitiesListActivity;

import java.util.Objects;

import kotlin.TuplesKt;

public final class ActivityListListener implements SearchView.OnQueryTextListener {

    public final ActivitiesListActivity activity;

    public ActivityListListener(ActivitiesListActivity activity) {
        this.activity = activity;
    }

    public void showActivityMenu(ActivityMenuModel model) {
        ActivityMenuFragment dialog = new ActivityMenuFragment();
        // The model travels to the dialog as a fragment argument under key arg_model.
        dialog.setArguments(BundleKt.bundleOf(TuplesKt.to("arg_model", model)));

        dialog.show(activity.getSupportFragmentManager(), "ActivityMenuDialog");
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        Objects.requireNonNull(newText);
        ActivitiesListActivity listActivity = this.activity;

        listActivity.searchText = newText;
        listActivity.getViewModel().search(listActivity.searchText);
        // Returning false lets the SearchView keep its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        Objects.requireNonNull(s);
        return false;
    }
}
