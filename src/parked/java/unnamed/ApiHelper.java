/*
 * Static one-call wrappers around Android platform methods for typefaces, handlers, text
 * classification, display cutouts, icons, view configuration, text metrics and people. Most pass
 * their argument straight through. The icon accessors take Object and cast it to Icon.
 * createTextClassificationSession picks a widget type from an enum, and createPerson copies fields
 * from a PersonInfo into a Person.
 */
package unnamed;

import android.app.Person;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import java.util.List;

public abstract class ApiHelper {

    /**
     * weight is the numeric font weight and italic adds the slant, both applied on top of
     * typeface.
     */
    public static Typeface createTypeface(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }

    /**
     * Messages posted to the returned handler are asynchronous, so synchronization barriers on the
     * looper do not hold them back.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    /**
     * Looks up the enum's ordinal in a switch-mapping table: entry 1 tags the session as edittext
     * and entry 2 as textview. Any other entry calls Logger2.noWhenBranch and returns null without
     * creating a session. The session context also carries the caller's package name.
     */
    public static TextClassifier createTextClassificationSession(Context context, TextFieldKind kind) {
        String str;
        TextClassificationManager textClassificationManager = (TextClassificationManager) context.getSystemService(TextClassificationManager.class);
        int mapped = TextFieldKindSwitchMap.$EnumSwitchMapping$0[kind.ordinal()];
        if (mapped != 1) {
            if (mapped == 2) {
                str = "textview";
            } else {
                Logger2.noWhenBranch();
                return null;
            }
        } else {
            str = "edittext";
        }
        return textClassificationManager.createTextClassificationSession(new TextClassificationContext.Builder(context.getPackageName(), str).build());
    }

    public static List getBoundingRects(DisplayCutout displayCutout) {
        return displayCutout.getBoundingRects();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    /**
     * icon must be an android.graphics.drawable.Icon, or the cast throws ClassCastException. The
     * same holds for getIconResPackage and getIconUri.
     */
    public static int getIconResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static String getIconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static PrecomputedText.Params getTextMetricsParams(StyledTextView textView) {
        return textView.getTextMetricsParams();
    }

    public static Uri getIconUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    /**
     * Sets the distance, in pixels, from the top of the view to the baseline of its first line.
     */
    public static void setFirstBaselineHeight(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    /**
     * Copies the name, uri and key plus the bot and important flags from personInfo. The icon is
     * always set to null.
     */
    public static Person createPerson(PersonInfo personInfo) {
        return new Person.Builder().setName(personInfo.name).setIcon(null).setUri(personInfo.uri).setKey(personInfo.key).setBot(personInfo.isBot).setImportant(personInfo.isImportant).build();
    }
}
