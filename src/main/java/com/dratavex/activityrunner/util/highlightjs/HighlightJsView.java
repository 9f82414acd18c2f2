/*
 * Displays XML source as a syntax-highlighted page in a WebView. Each setSource call rebuilds a
 * full HTML document from the current theme, zoom and line-number fields and loads it against the
 * app's asset folder, where the stylesheets and highlight.js scripts are resolved by relative
 * path. The theme and line-number setters only store values, so they must run before setSource to
 * affect the page; the zoom setter also updates the WebView settings at once. The last vertical
 * scroll offset is tracked in scrollY and carried through saved instance state by wrapping the
 * parent's state in SavedState.
 */
package com.dratavex.activityrunner.util.highlightjs;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.HighlightTheme;
import unnamed.HighlightWebViewClient;
import unnamed.OnContentChangedListener;
import unnamed.SavedState;

public class HighlightJsView extends WebView {

    /**
     * Its styleName is used as the stylesheet file name under ./styles/ when setSource builds the
     * page.
     */
    public HighlightTheme theme = HighlightTheme.LIGHT;
    /**
     * Field initializers run before the constructor body, so setupWebView always reads false here;
     * zoom support is turned on later only through setZoomSupportEnabled.
     */
    public boolean zoomSupportEnabled = false;
    public boolean showLineNumbers = false;

    public OnContentChangedListener contentChangedListener;

    /**
     * Last top scroll offset reported by onScrollChanged; it is saved and restored with the view
     * state.
     */
    public int scrollY = 0;

    public HighlightJsView(Context context) {
        super(context);
        setupWebView();
    }

    public HighlightJsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public final void setupWebView() {
        HighlightWebViewClient webViewClient = new HighlightWebViewClient(this);
        setWebViewClient(webViewClient);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Built-in zoom is switched on but its on-screen buttons are hidden, so whether pinch zoom
        // works is decided by setSupportZoom alone.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(zoomSupportEnabled);
        settings.setDisplayZoomControls(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    }

    public HighlightTheme getTheme() {
        return theme;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState built by onSaveInstanceState; any other Parcelable
        // makes this cast throw ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        scrollY = savedState.scrollY;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The parent's state is wrapped so that super.onRestoreInstanceState gets back the
        // WebView's own state before scrollY is read back.
        SavedState savedState = new SavedState(superState);
        savedState.scrollY = scrollY;
        return savedState;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical offset in pixels.
        scrollY = t;
    }

    public void setOnContentChangedListener(OnContentChangedListener contentChangedListener) {
        this.contentChangedListener = contentChangedListener;
    }

    /**
     * Shows line numbers using the highlight.js line numbers plugin.
     */
    public void setShowLineNumbers(boolean showLineNumbers) {
        // Only stored; the plugin script and styles are added the next time setSource builds the
        // page.
        this.showLineNumbers = showLineNumbers;
    }

    /**
     * @param code XML source to display.
     */
    public void setSource(String code) {
        // Null or empty input is logged and ignored, leaving the page that is currently loaded.
        if (code == null || code.isEmpty()) {
            Log.d("HighlightJsView", "No source to show");
            return;
        }

        // Settings are read here, at load time; a later change shows only after another setSource
        // call.
        String theme = this.theme.styleName;
        boolean zoomSupport = zoomSupportEnabled;
        boolean lineNumbers = showLineNumbers;

        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("\n<html>\n<head>\n    <meta charset=\"utf-8\">\n");
        // With zoom disabled, the viewport fixes the page to the device width and caps the scale
        // at 1.0; with zoom on, no viewport tag is written.
        sb.append(zoomSupport ? ""
                : "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0\">\n");
        sb.append("    <style type=\"text/css\">\n" +
                "       html, body {\n" +
                "           width:100%;\n" +
                "           height: 100%;\n" +
                "           margin: 0px;\n" +
                "           padding: 0px;\n" +
                "       }\n" +
                "       pre {\n" +
                "           margin: 0;\n" +
                "       }\n" +
                "   </style>\n");
        sb.append("<link rel=\"stylesheet\" href=\"./styles/").append(theme).append(".css\">\n");
        // Line-number styles right-align the gutter and stop its numbers from being selected along
        // with the code.
        sb.append(lineNumbers
                ? "<style type=\"text/css\">\n" +
                ".hljs-line-numbers {\n" +
                "\ttext-align: right;\n" +
                "\tborder-right: 1px solid #ccc;\n" +
                "\tcolor: #999;\n" +
                "\t-webkit-touch-callout: none;\n" +
                "\t-webkit-user-select: none;\n" +
                "\t-khtml-user-select: none;\n" +
                "\t-moz-user-select: none;\n" +
                "\t-ms-user-select: none;\n" +
                "\tuser-select: none;\n" +
                "}\n" +
                "</style>\n"
                : "");
        // Scripts and the stylesheet use paths relative to the base URL, so they load from the
        // app's assets.
        sb.append("    <script src=\"./highlight.js\"></script>\n");
        sb.append("    <script src=\"./languages/xml.min.js\"></script>\n");
        // The plugin is loaded only with line numbers on, and its init call below is written only
        // in that case too.
        sb.append(lineNumbers ? "<script src=\"./highlightjs-line-numbers.min.js\"></script>\n" : "");
        sb.append("    <script>hljs.highlightAll();</script>\n");
        sb.append(lineNumbers ? "<script>hljs.initLineNumbersOnLoad();</script>\n" : "");
        sb.append("</head>\n");
        // The escaping below replaces ampersands first; done later, the & in each new &lt; or &gt;
        // would be escaped again into &amp;lt;.
        sb.append("<body style=\"margin: 0; padding: 0\" class=\"hljs\">\n");
        // Ampersands and angle brackets are escaped so the XML shows as text rather than being
        // parsed as markup; for example "<a>" becomes "&lt;a&gt;".
        sb.append("<pre><code class=\"language-xml\">").append(code.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")).append("</code></pre>\n");
        sb.append("</body>\n");
        sb.append("</html>\n");

        String finalHtml = sb.toString();
        String baseUrl = "file:///android_asset/";
        // Loads the built HTML as UTF-8 text/html against the asset base URL.
        this.loadDataWithBaseURL(baseUrl, finalHtml, "text/html", "utf-8", null);
    }

    public void setTheme(HighlightTheme theme) {
        this.theme = theme;
    }

    public void setZoomSupportEnabled(boolean zoomSupportEnabled) {
        this.zoomSupportEnabled = zoomSupportEnabled;
        // Unlike the other setters, this changes the live WebView settings at once, while the
        // viewport tag changes only on the next setSource.
        this.getSettings().setSupportZoom(zoomSupportEnabled);
    }
}
