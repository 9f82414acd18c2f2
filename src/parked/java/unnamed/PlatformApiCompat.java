/*
 * Static helpers that each make one platform call or field write. Cutout mode 1 is
 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES and 3 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS; each
 * write replaces whatever mode the params held.
 */
package unnamed;

import android.content.pm.ShortcutInfo;
import android.text.StaticLayout;
import android.view.WindowManager;

public abstract class PlatformApiCompat {

    public static int disabledReason(ShortcutInfo shortcutInfo) {
        return shortcutInfo.getDisabledReason();
    }

    public static void enableAlwaysCutout(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 3;
    }

    public static void enableLineSpacingFromFallbacks(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }

    public static void enableShortEdgesCutout(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

}
