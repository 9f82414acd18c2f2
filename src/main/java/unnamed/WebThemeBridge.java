/*
 * Builds a CSS stylesheet from the current Material theme so pages in a WebView can match the
 * app's colours, text spacing and card corners. JavaScript calls getThemeStyle through the
 * JavascriptInterface annotation. That method reads theme colours, resolves letter spacing from
 * the body text appearance style, and converts the corner radius from pixels to dp. It then puts
 * these values into rules for html, pre and a.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.activitymanager.R;
import com.google.android.material.color.MaterialColors;

import kotlin.text.StringsKt;

/**
 * Provides styling information to JavaScript running inside a WebView.
 */
public final class WebThemeBridge {

    public final Context context;

    public WebThemeBridge(final Context context) {
        this.context = context;
    }

    /**
     * Generates CSS from the current theme's attributes.
     */
    @JavascriptInterface
    public final String getThemeStyle() {
        final Context ctx = this.context;
        // A colour attribute missing from the theme falls back to 0, which toHex turns into
        // #000000.
        final String background = toHex(MaterialColors.getColor(ctx, R.attr.colorSurfaceContainerHigh, 0));
        final String color = toHex(MaterialColors.getColor(ctx, R.attr.colorOnSurfaceVariant, 0));

        final TypedValue textAppearance = new TypedValue();
        ctx.getTheme().resolveAttribute(R.attr.textAppearanceBodyMedium, textAppearance, true);
        // The wrapper applies the body text appearance style, so the next lookup reads
        // letterSpacing from that style rather than from the base theme.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, textAppearance.resourceId);

        final TypedValue letterSpacingTV = new TypedValue();
        wrapper.getTheme().resolveAttribute(android.R.attr.letterSpacing, letterSpacingTV, true);
        // Android's letter spacing is a float in ems, as CSS's em unit.
        final float letterSpacing = letterSpacingTV.getFloat();

        final String preBackground = toHex(MaterialColors.getColor(ctx, R.attr.colorSurfaceContainerHighest, 0));
        final String preColor = toHex(MaterialColors.getColor(ctx, R.attr.colorOnSurface, 0));

        final int cornerRadiusPx = ctx.getResources().getDimensionPixelSize(R.dimen.default_card_corner_radius);
        final float density = ctx.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp by adding 0.5 before truncating; for example, 30 px at density
        // 2.75 is 10.909, plus 0.5 gives 11.409, which becomes 11.
        final int cornerRadiusDp = (int) (cornerRadiusPx / density + 0.5f);

        final String primaryColor = toHex(MaterialColors.getColor(ctx, R.attr.colorPrimaryVariant, 0));

        // trimIndent strips the shared leading indentation and drops the blank first and last
        // lines, so the CSS starts flush at html.
        return StringsKt.trimIndent(
                "\n" +
                "            html {\n" +
                "                background: " + background + ";\n" +
                "                color: " + color + ";\n" +
                "                letter-spacing: " + letterSpacing + "em;\n" +
                "            }\n" +
                "\n" +
                "            pre {\n" +
                "                background: " + preBackground + ";\n" +
                "                color: " + preColor + ";\n" +
                "                border-radius: " + cornerRadiusDp + "px;\n" +
                "            }\n" +
                "\n" +
                "            a {\n" +
                "                color: " + primaryColor + ";\n" +
                "            }\n" +
                "        "
        );

    }

    /** A colour as CSS: #RRGGBB. */
    private static String toHex(int color) {
        // The mask drops alpha, so 0x80FF0000 gives #FF0000, and %06X zero-pads, so 0xFF gives
        // #0000FF.
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
