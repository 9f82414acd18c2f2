package unnamed;

import com.dratavex.activityrunner.app.ActivitiesListActivity;

import kotlin.TuplesKt;

public final class ActivityListListener implements QueryTextListener {

    public final ActivitiesListActivity activity;

    public ActivityListListener(ActivitiesListActivity activity) {
        this.activity = activity;
    }

    public void showActivityMenu(ActivityMenuModel model) {
        ActivityMenuFragment dialog = new ActivityMenuFragment();
        dialog.putArguments(ActivityContextWrapper.bundleFromPairs(TuplesKt.to("arg_model", model)));

        dialog.showDialog(activity.fragmentManager(), "ActivityMenuDialog");
    }

    @Override
    public void onQueryChanged(String newText) {
        String value = newText;
        // Fails fast with a NullPointerException on a null query.
        value.getClass();
        ActivitiesListActivity listActivity = this.activity;
        int i = ActivitiesListActivity.MARKER;

        // The text is stored before the search so the activity keeps the latest query.
        listActivity.searchText = value;
        listActivity.getViewModel().search(listActivity.searchText);
    }

    @Override
    public boolean onQuerySubmit(String s) {
        s.getClass();
        // Returning false leaves submit handling to the default behaviour; filtering already
        // happens on each change.
        return false;
    }
}
