package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class ViewBinder {
    companion object {
        @JvmStatic
        fun findChildViewById(view: View?, id: Int): View? {
            // Non-group views return null, and the view's own id is never checked. Each child is
            // searched with findViewById, which also matches the child itself.
            if (view !is ViewGroup) {
                return null
            }
            val childCount = view.childCount
            for (index in 0 until childCount) {
                val found = view.getChildAt(index).findViewById<View>(id)
                if (found != null) {
                    return found
                }
            }
            return null
        }
    }
}
