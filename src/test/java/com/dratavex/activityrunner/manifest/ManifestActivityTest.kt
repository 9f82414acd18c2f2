/*
 * Installs a package whose source APK is the build's resource table, opens ManifestActivity for it
 * and inspects the page given to its HighlightJsView. It checks the asset base URL, the
 * highlight.js script, an XML code block and text from the decoded manifest, and reads the theme
 * style from the view's themeBridge JavaScript interface. It then attaches FindingWebView to the
 * FiPSearchView, types a query, and checks that the query reached the WebView and that the counter
 * shows the first of all matches.
 */
package com.dratavex.activityrunner.manifest

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.webkit.WebView
import android.widget.TextView
import com.activitymanager.R
import com.dratavex.activityrunner.util.highlightjs.HighlightJsView
import com.dratavex.activityrunner.waitUntil
import com.yupo.browserfiplib.FiPSearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WebThemeBridge
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ManifestActivityTest {
    /** A WebView that finds in the text it was given, as the real one finds in its page. */
    private class FindingWebView(context: android.content.Context, private val text: String) : WebView(context) {
        /**
         * Set by the search view; findAllAsync reports its results to it.
         */
        private var listener: FindListener? = null
        /**
         * Every query passed to findAllAsync, in order, so the test can see what the search view
         * sent.
         */
        val finds = mutableListOf<String>()

        override fun setFindListener(listener: FindListener?) {
            this.listener = listener
        }

        override fun findAllAsync(find: String) {
            finds += find
            // windowed compares every window of the query's length, so matches may overlap ("aa"
            // in "aaa" counts 2). The active match is reported as index 0 and counting as done.
            // find must be non-empty because windowed needs a positive size.
            listener?.onFindResultReceived(0, text.windowed(find.length).count { it == find }, true)
        }
    }

    @Test
    fun showsTheHighlightedManifestOfAnApkAndFindsInIt() {
        val application = RuntimeEnvironment.getApplication()
        // The build's own resource table is an APK with the app's compiled manifest.
        val apk = File("target/resources.ap_").absolutePath
        shadowOf(application.packageManager).installPackage(
            PackageInfo().apply {
                packageName = "org.example.sample"
                splitNames = arrayOf("config.en")
                applicationInfo = ApplicationInfo().apply {
                    packageName = "org.example.sample"
                    // publicSourceDir gives the activity the path of the APK whose manifest it
                    // shows.
                    publicSourceDir = apk
                }
            },
        )
        val intent = Intent(application, ManifestActivity::class.java).putExtra(ManifestActivity.EXTRA_PACKAGE_NAME, "org.example.sample")
        val activity = Robolectric.buildActivity(ManifestActivity::class.java, intent).setup().get()
        val view = activity.findViewById<HighlightJsView>(R.id.manifest)!!
        // The page loads after setup; the shadow records the last loadDataWithBaseURL call.
        waitUntil { shadowOf(view).lastLoadDataWithBaseURL != null }
        val page = shadowOf(view).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/", page.baseUrl)
        assertTrue(page.data.contains("<script src=\"./highlight.js\"></script>"))
        assertTrue(page.data.contains("<code class=\"language-xml\">"))
        // The manifest's package is com.activitymanager, the R class package, while it names
        // ApplicationsListActivity by its full class name.
        assertTrue(page.data.contains("package=\"com.activitymanager\""))
        assertTrue(page.data.contains("com.dratavex.activityrunner.app.ApplicationsListActivity"))
        // The page is styled after the theme: its body text's letter spacing, in ems.
        val style = (shadowOf(view).getJavascriptInterface("themeBridge") as WebThemeBridge).themeStyle
        // The style is passed as the failure message so that a mismatch prints it. The regex wants
        // 0.0 followed by digits, then em.
        assertTrue(style, Regex("letter-spacing: 0\\.0\\d+em;").containsMatchIn(style))

        val search = activity.findViewById<FiPSearchView>(R.id.search)!!
        val finding = FindingWebView(activity, page.data)
        // The search view drives the test's WebView instead of the page view, so its find results
        // come from FindingWebView.
        search.setWebView(finding)
        search.getSearchView().setQuery("activity", false)
        assertEquals(listOf("activity"), finding.finds)
        // This is the same overlapping count for the 8-letter query. FindingWebView reports index
        // 0, which the counter shows as 1.
        val count = page.data.windowed(8).count { it == "activity" }
        assertEquals("1/$count", search.findViewById<TextView>(R.id.tv_matches_counter)!!.text.toString())
    }
}
