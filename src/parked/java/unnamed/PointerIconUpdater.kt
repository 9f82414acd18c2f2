/*
 * Sets a view's pointer icon from a PointerIconSpec. A SystemIconSpec maps to the system icon of
 * its type and any other spec to PointerIcons.defaultIcon. The view is assigned only when the icon
 * differs.
 */
package unnamed

import android.content.Context
import android.view.PointerIcon
import android.view.View

object PointerIconUpdater {

    fun updatePointerIcon(view: View, icon: PointerIconSpec) {
        val context = view.context
        fun support(context: Context): PointerIcon =
            when (icon) {
                is SystemIconSpec -> PointerIcon.getSystemIcon(context, icon.type)
                else -> PointerIcons.defaultIcon(context)
            }

        val pointerIconCompat = support(context)
        if (view.pointerIcon != pointerIconCompat) {
            view.pointerIcon = pointerIconCompat
        }
    }
}
