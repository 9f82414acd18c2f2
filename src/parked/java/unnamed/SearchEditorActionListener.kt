/*
 * Handles the keyboard action of a search text field for one of two targets, chosen by kind. Kind
 * 0 runs a SearchPanel's search on the search action. Any other kind submits a SearchView's query
 * on every action.
 */
package unnamed

import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.widget.SearchView

class SearchEditorActionListener : TextView.OnEditorActionListener {

    @JvmField val kind: Byte
    @JvmField val target: Any?

    constructor(kind: Byte, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            0.toByte() -> {
                val ownerRef = target as SearchPanel?
                // 3 is the IME "search" action
                if (actionId == 3) {
                    // The pending searchRunnable is removed from the handler before the search
                    // runs directly, so it does not also fire later.
                    ownerRef!!.searchHandler.removeCallbacks(ownerRef.searchRunnable)
                    val listenerRef = ownerRef.searchController
                    if (listenerRef != null) {
                        val searchText = ownerRef.searchEdt.text.toString()
                        val host = listenerRef.host as SearchPanel?
                        host?.beforeSearch()
                        listenerRef.search(searchText)
                    }
                    true
                } else {
                    false
                }
            }
            else -> {
                val ownerRef = target as SearchView?
                ownerRef!!.onSubmitQuery()
                // Returns true for every action, marking it as consumed.
                true
            }
        }
    }
}
