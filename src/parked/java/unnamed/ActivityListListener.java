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

}
