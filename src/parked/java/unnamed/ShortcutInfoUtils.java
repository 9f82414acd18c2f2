/*
 * Each method takes one platform object and makes a single call on it. The query wrappers return
 * void, so callers learn nothing from them. Only setContentMimeTypes has a visible effect.
 */
package unnamed;

import android.content.pm.ShortcutInfo;
import android.view.inputmethod.EditorInfo;

// Thin wrappers around platform ShortcutInfo and EditorInfo calls; results are discarded.
public abstract class ShortcutInfoUtils {
    public static void isKeyFieldsOnly(ShortcutInfo info) {
        info.hasKeyFieldsOnly();
    }

    public static void getPackageName(ShortcutInfo info) {
        info.getPackage();
    }

    public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
        // Stores the caller's array reference itself, so later edits to that array show through,
        // and passing null clears the field.
        info.contentMimeTypes = contentMimeTypes;
    }

    public static void getShortcutUserHandle(ShortcutInfo info) {
        info.getUserHandle();
    }

    public static void getLastChangedTime(ShortcutInfo info) {
        info.getLastChangedTimestamp();
    }

    public static void isDynamicShortcut(ShortcutInfo info) {
        info.isDynamic();
    }

    public static void isPinnedShortcut(ShortcutInfo info) {
        info.isPinned();
    }

    public static void isDeclaredInManifest(ShortcutInfo info) {
        info.isDeclaredInManifest();
    }

    public static void isImmutableShortcut(ShortcutInfo info) {
        info.isImmutable();
    }

    public static void isEnabledShortcut(ShortcutInfo info) {
        info.isEnabled();
    }
}
