package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.dratavex.activityrunner.db.history.HistoryDatabase_Impl

/**
 * What the activity menu and the intent builder are given: the app's context, the activity starter,
 * the history database and the shortcut pinning.
 */
class ActivityMenuEntryPoint(val context: Context, val starter: ActivityStarter, val database: HistoryDatabase_Impl) {
    val entryLoader = MenuEntryLoader()

    /** Asks the launcher to pin a shortcut that starts [component], with its icon and [name]. */
    fun openEntry(entry: MenuEntry, component: ComponentName, name: String) {
        // Throws if the activity no longer exists.
        val icon = entry.packageManager.getActivityIcon(component)
        // Drawables with no intrinsic size report -1 and createBitmap rejects sizes of 0 or less,
        // so -1 becomes 1.
        val bitmap = Bitmap.createBitmap(
            icon.intrinsicWidth.coerceAtLeast(1), icon.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888,
        )
        // The drawable draws within its bounds, so they must cover the whole bitmap.
        icon.setBounds(0, 0, bitmap.width, bitmap.height)
        icon.draw(Canvas(bitmap))
        // The id is the component, for example "com.app/.Main", so pinning the same activity again
        // reuses it.
        val shortcut = ShortcutInfoCompat.Builder(context, component.flattenToShortString())
            .setShortLabel(name)
            .setIcon(IconCompat.createWithBitmap(bitmap))
            .setIntent(Intent(Intent.ACTION_MAIN).setComponent(component))
            .build()
        // No callback is given, so nothing reports whether the user pinned it.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }
}

/** The launcher's way to pin shortcuts. */
class MenuEntry(val packageManager: android.content.pm.PackageManager)

/**
 * Callers must handle null before asking to pin.
 */
class MenuEntryLoader {
    /** The launcher's way to pin shortcuts, or null when it cannot pin them. */
    fun load(context: Context): MenuEntry? =
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) MenuEntry(context.packageManager) else null
}
