package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activitymanager.R;

/**
 * The views of item_application, an app list item, as bind finds them.
 */
public final class ItemApplicationBinding {

    public final LinearLayout root;

    public final ImageButton appMenu;

    public final ImageView icon;

    public final TextView label;

    public final TextView name;

    public final TextView packageName;

    // Binds the views of an app list item; the root must be the item's LinearLayout.
    public static ItemApplicationBinding bind(View view) {
        // missingId is moved forward before each lookup, so the failure message names the first
        // view not found. The order is appMenu, icon, label, name, packageName.
        int missingId = R.id.appMenu;
        // Each cast throws ClassCastException if the view with that id has another type.
        ImageButton imageButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.appMenu);
        // Each lookup runs only if the one before it succeeded, so only the first missing view is
        // ever reported.
        if (imageButton != null) {
            missingId = R.id.icon;
            ImageView imageView = (ImageView) ViewBinder.findChildViewById(view, R.id.icon);
            if (imageView != null) {
                missingId = R.id.label;
                TextView labelView = (TextView) ViewBinder.findChildViewById(view, R.id.label);
                if (labelView != null) {
                    missingId = R.id.name;
                    TextView nameView = (TextView) ViewBinder.findChildViewById(view, R.id.name);
                    if (nameView != null) {
                        missingId = R.id.packageName;
                        TextView packageNameView = (TextView) ViewBinder.findChildViewById(view, R.id.packageName);
                        // This is reached only when all five views have been found.
                        if (packageNameView != null) {
                            // Throws ClassCastException if the root view is not a LinearLayout.
                            return new ItemApplicationBinding((LinearLayout) view, imageButton, imageView, labelView, nameView, packageNameView);
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Stores the bound views. The order is root, menu button, icon, label, name, package name.
     */
    public ItemApplicationBinding(LinearLayout root, ImageButton appMenu, ImageView icon, TextView label, TextView name, TextView packageName) {
        // The constructor checks nothing, so only bind guarantees that every view is present.
        this.root = root;
        this.appMenu = appMenu;
        this.icon = icon;
        this.label = label;
        this.name = name;
        this.packageName = packageName;
    }

}
