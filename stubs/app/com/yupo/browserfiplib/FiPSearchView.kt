// Replacement for browserfiplib's FiPSearchView, which no registry serves: a search field over a
// WebView's find-in-page, with the members the app calls. Its parts are the app's own code:
// ViewLookup finds its views, IntentBuilder's search role answers its queries.
package com.yupo.browserfiplib

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.activitymanager.R
import unnamed.IntentBuilder
import unnamed.ViewLookup

class FiPSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** The page searched. */
    @JvmField
    var webView: WebView? = null

    private val closeButton by lazy(ViewLookup(this, 0) as () -> ImageButton)
    private val nextButton by lazy(ViewLookup(this, 1) as () -> ImageButton)
    private val previousButton by lazy(ViewLookup(this, 2) as () -> ImageButton)
    private val counter by lazy(ViewLookup(this, 3) as () -> TextView)
    private val resultsBar by lazy(ViewLookup(this, 4) as () -> View)
    private val search by lazy(ViewLookup(this, 5) as () -> SearchView)

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.fip_search_view, this)
        search.setOnQueryTextListener(IntentBuilder(24, this))
        nextButton.setOnClickListener { webView?.findNext(true) }
        previousButton.setOnClickListener { webView?.findNext(false) }
        closeButton.setOnClickListener {
            search.setQuery("", false)
            visibility = GONE
        }
    }

    /** Searches [view] from now on; the counter shows its matches as "current/total". */
    fun setWebView(view: WebView) {
        webView = view
        view.setFindListener { active, count, _ ->
            resultsBar.visibility = VISIBLE
            counter.text = if (count == 0) "0/0" else "${active + 1}/$count"
        }
    }

    fun getSearchView(): SearchView = search

    fun resetResults() {
        counter.text = ""
    }

    companion object {
        /** How often, in milliseconds, the counter may follow the page. */
        @JvmField
        val REFRESH_INTERVAL = 100

        @JvmStatic
        fun getResultsBar(view: FiPSearchView): View = view.resultsBar
    }
}
