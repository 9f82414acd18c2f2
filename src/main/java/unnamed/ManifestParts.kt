package unnamed

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dratavex.activityrunner.util.highlightjs.HighlightJsView

/** Where ManifestXmlReader finds an app's package: the package manager. */
class PackageSource(val packageManager: PackageManager) {
    /**
     * Flags of 0 read only the basic fields. An unknown package throws NameNotFoundException.
     */
    fun getPackageInfo(packageName: String): PackageInfo = packageManager.getPackageInfo(packageName, 0)
}

/** Puts the resolved value in place of a `name="resourceId:0x..."` reference, or leaves it. */
class ResourceReferenceReplacer(private val reader: ManifestXmlReader, private val resources: Resources) :
    (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence {
        val name = match.groupValues[1]
        // For example, "android:label" with hex 7f0a0001 looks up "label" as 2131361793. toInt
        // wraps values above 0x7fffffff, so ffffffff becomes -1.
        val value = ManifestXmlReader.resolveReference(name.substringAfterLast(':'), match.groupValues[2].toLong(16).toInt(), resources)
        // An unresolved reference keeps its original text.
        return if (value == null) match.value else "$name=\"$value\""
    }
}

/** What CoroutineBlock 10 reads the manifest with. */
class ManifestReaderHolder(val reader: ManifestXmlReader)

/** highlight.js's styles for a light and a dark screen. */
enum class HighlightTheme(@JvmField val styleName: String) {
    /**
     * These must be highlight.js style names.
     */
    LIGHT("github"),
    DARK("github-dark"),
}

/** Told when HighlightJsView has shown new content. */
fun interface OnContentChangedListener {
    fun onContentChanged()
}

/** Once the page is shown: styles it after the app's theme (WebThemeBridge), then tells the listener. */
class HighlightWebViewClient(private val view: HighlightJsView) : WebViewClient() {
    override fun onPageFinished(webView: WebView, url: String?) {
        // The style is appended last, so it wins over the page's rules of equal specificity. The
        // script needs themeBridge to be reachable from the page.
        webView.evaluateJavascript(
            "(function(){var s=document.createElement('style');s.innerHTML=themeBridge.getThemeStyle();" +
                "document.head.appendChild(s);})()",
            null,
        )
        view.scrollTo(0, view.scrollY)
        // With no listener set, nobody is told.
        view.contentChangedListener?.onContentChanged()
    }
}

/** HighlightJsView's saved state: its vertical scroll. */
class SavedState : View.BaseSavedState {
    @JvmField
    var scrollY = 0

    constructor(superState: Parcelable?) : super(superState)

    private constructor(parcel: Parcel) : super(parcel) {
        // The scroll is read after super's state, in the same order writeToParcel writes it.
        scrollY = parcel.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(scrollY)
    }

    companion object CREATOR : Parcelable.Creator<SavedState> {
        override fun createFromParcel(parcel: Parcel) = SavedState(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
    }
}
