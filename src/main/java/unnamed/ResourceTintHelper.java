package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activitymanager.R;

/**
 * Holds one of two kinds of data, depending on the constructor. The no-argument constructor stores
 * drawable ID groups, bind stores the six views of an app list item, and the third constructor
 * stores a SourceModel. The fields are typed Object, so every cast must match the constructor that
 * built the instance.
 */
public final class ResourceTintHelper {

    public final Object editTextIds;

    public Object menuIconIds;

    public Object textSelectIds;

    public Object popupBackgroundIds;

    public Object tabIndicatorIds;

    public Object checkableButtonIds;

    // Binds the views of an app list item; the root must be the item's LinearLayout.
    public static ResourceTintHelper bind(View view) {
        // missingId is moved forward before each lookup, so the failure message names the first
        // view not found. The order is appMenu, icon, label, name, packageName.
        int missingId = R.id.appMenu;
        ImageButton imageButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.appMenu);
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
                        if (packageNameView != null) {
                            // Throws ClassCastException if the root view is not a LinearLayout.
                            return new ResourceTintHelper((LinearLayout) view, imageButton, imageView, labelView, nameView, packageNameView);
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Stores the bound views in fields whose names refer to ID groups. The order is root, menu
     * button, icon, label, name, package name.
     */
    public ResourceTintHelper(LinearLayout linearLayout, ImageButton imageButton, ImageView imageView, TextView labelView, TextView nameView, TextView packageNameView) {
        this.editTextIds = linearLayout;
        this.menuIconIds = imageButton;
        this.textSelectIds = imageView;
        this.popupBackgroundIds = labelView;
        this.tabIndicatorIds = nameView;
        this.checkableButtonIds = packageNameView;
    }

}
