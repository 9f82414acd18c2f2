/*
 * Each call finds one child of the search view by kind: 0 close, 1 next, 2 previous, 3 match
 * counter, 4 divider, and any other kind the inner SearchView. It returns null when that id is not
 * in the view.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.activitymanager.R
import com.yupo.browserfiplib.FiPSearchView

class ViewLookup(@JvmField val searchView: FiPSearchView, @JvmField val kind: Byte) : () -> Any? {

    private fun <T : View> id(id: Int): T? = searchView.findViewById(id)

    override fun invoke(): Any? = when (kind) {
        1.toByte() -> id<ImageButton>(R.id.button_next)
        0.toByte() -> id<ImageButton>(R.id.button_close)
        3.toByte() -> id<TextView>(R.id.tv_matches_counter)
        4.toByte() -> id<View>(R.id.fip_divider)
        2.toByte() -> id<ImageButton>(R.id.button_previous)
        else -> id<SearchView>(R.id.view_manifest_search_view)
    }
}
