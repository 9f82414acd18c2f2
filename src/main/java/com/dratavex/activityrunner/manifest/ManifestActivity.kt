/*
 * Loads an installed app's manifest as XML on the IO dispatcher and shows it in a highlighting web
 * view, or shows a message when nothing comes back. onCreate needs the package name extra. It
 * picks a light or dark theme from the night-mode bits before any source is set, and it links the
 * find-in-page bar to the same view.
 */
package com.dratavex.activityrunner.manifest

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.activitymanager.R
import com.dratavex.activityrunner.util.highlightjs.HighlightJsView
import com.yupo.browserfiplib.FiPSearchView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoroutineBlock
import unnamed.HighlightTheme
import unnamed.ManifestReaderHolder
import unnamed.ManifestXmlReader
import unnamed.PackageSource
import unnamed.ToolbarActivity
import unnamed.WebThemeBridge

/** An app's AndroidManifest.xml, highlighted, with find-in-page; the app's package comes in the intent. */
class ManifestActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manifest)
        initToolbar(true)
        // Non-null asserted: opening the screen without the package extra crashes here.
        val packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME)!!
        title = packageName
        val view = findViewById<HighlightJsView>(R.id.manifest)!!
        // Masks the UI mode down to its night bits; any value other than night-yes, including
        // undefined, gets the light theme.
        val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        view.setTheme(if (night) HighlightTheme.DARK else HighlightTheme.LIGHT)
        view.addJavascriptInterface(WebThemeBridge(this), "themeBridge")
        findViewById<FiPSearchView>(R.id.search)!!.setWebView(view)
        val message = findViewById<TextView>(R.id.message)!!
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val xml = withContext(Dispatchers.IO) {
                val holder = ManifestReaderHolder(ManifestXmlReader(PackageSource(packageManager)))
                (CoroutineBlock(holder, packageName, null, 10) as suspend (Any?) -> Any?).invoke(null) as String?
            }
            // A null result shows the message instead, and the view never receives source.
            if (xml == null) {
                message.visibility = View.VISIBLE
            } else {
                view.setSource(xml)
            }
        }
    }

    companion object {
        const val EXTRA_PACKAGE_NAME = "packageName"
    }
}
