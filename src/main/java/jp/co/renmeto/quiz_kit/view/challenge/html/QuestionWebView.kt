/*
 * A WebView for quiz HTML that keeps JavaScript calls in a queue until the page can take them.
 * busy starts as true, so every script is added to the queue at first. When the page at the
 * expected URL finishes loading, the queue is flushed and busy is cleared. Each evaluation sets
 * busy again until its callback fires. The callback makes the view visible and flushes anything
 * added in the meantime. Link taps are handed to ExternalDomainOpenFeature.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.ExternalDomainOpenFeature
import java.util.Locale

open class QuestionWebView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val pageURL: String = "file:///android_res/drawable/") : WebView(context, attrs, defStyleAttr)
{
    init {
        // Both branches configure the view, but only a URL other than the default is loaded here.
        if(pageURL == "file:///android_res/drawable/") {
            configureWebView(pageURL)
        }
        else {
            configureWebView(pageURL)
            this.loadUrl(pageURL)
        }
    }

    private class ExternalLinkWebViewClient(private val expectedUrl: String, private val webView: QuestionWebView): WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The result of ExternalDomainOpenFeature decides whether the WebView blocks the
            // navigation. A null request returns false, so the WebView handles it itself.
            return (request?.url) ?.let {
                ExternalDomainOpenFeature.openExternalDomainURL(webView.context, it.toString())
            } ?: false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // A finish reported for any other URL leaves busy set, so the queued scripts keep
            // waiting.
            if (url == expectedUrl) {
                this.webView.flushPendingScripts()
            }
        }
    }

    private fun configureWebView(url: String) {
        // This call turns on contents debugging for all WebViews in the process, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled(true)
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = context.resources.getBoolean(R.bool.qk_feature_web_view_zoom_enabled)
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Text zoom is fixed at 100 percent.
        settings.textZoom = 100
        webViewClient = ExternalLinkWebViewClient(url, this)
    }

    // While true, scripts are queued instead of evaluated immediately
    private var busy = true

    private val pendingScripts = ArrayList<String>(1)
    /**
     * busy is set before evaluation, so calls made before the callback fires go into the queue.
     */
    private fun evaluateScript(javascript: String) {
        busy = true
        this.evaluateJavascript(javascript, scriptCallback)
    }
    private val scriptCallback = ValueCallback<String> {
        onScriptEvaluated(it)
    }
    private fun onScriptEvaluated(_value: String?) {
        visibility = VISIBLE
        flushPendingScripts()
    }

    /**
     * This method shares the object lock with executeOrQueueScript, so a script cannot be added
     * between the check and the clear.
     */
    @Synchronized
    private fun flushPendingScripts() {
        busy = false
        if(pendingScripts.size == 0) {
            return
        }
        // Queued scripts are joined into one evaluation; for example, ["a()", "b()"] becomes
        // "a();b()".
        val script = pendingScripts.joinToString(";")
        pendingScripts.clear()
        evaluateScript(script)
    }

    fun clearContent()
    {
        setInnerHtml("", "")
    }

    fun loadPageContent(headerContents: String, bodyContents: String) {
        // The view settings' CSS link comes first, then headerContents. The body goes inside
        // #qk_challenge, which setInnerHtml later replaces.
        val pageContent = String.format(Locale.JAPAN, """<!DOCTYPE html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><style type='text/css'>
body { margin: 0; padding: 0; background-color: transparent; font-family: serif;}
* { 
 -webkit-user-select: none; 
 -webkit-touch-callout: none; 
 }
#qk_challenge { white-space: pre-line; }
</style>
%s%s</head><body><div id='qk_challenge' class='android'>%s</div></body></html>""", AppHolder.viewSettings.cssLink, headerContents, bodyContents) // 文字選択を禁止するスタイルを追加
        // pageURL is the base URL, so relative resource paths resolve against it.
        loadDataWithBaseURL(pageURL, pageContent, "text/html", "UTF-8", null)
    }

    @Synchronized
    fun executeOrQueueScript(javascript: String) {
        if(busy) {
            this.pendingScripts.add(javascript)
        }
        else {
            evaluateScript(javascript)
        }
    }

    open fun setInnerHtml(text: String, extraJavascript: String) {
        if(context.resources.getBoolean(R.bool.qk_feature_web_view_zoom_enabled)) {
            // zoomOut returns false once no further zoom-out is possible, so this loop resets the
            // view to its widest zoom.
            while(zoomOut()){}
        }
        // Backslashes, single quotes, newlines and carriage returns are escaped so the text stays
        // inside the single-quoted JavaScript string literal below.
        var escaped = text.replace("\\", "\\\\").replace("'", "\\'")
        escaped = escaped.replace("\n", "\\n").replace("\r", "\\r")
        // For example, the text it's becomes 'it\'s' inside the literal.
        var script = String.format(Locale.JAPAN, "document.getElementById('qk_challenge').innerHTML = '%s';", escaped)
        if(extraJavascript.isNotBlank()) {
            // The extra script runs after the innerHTML assignment in the same evaluation, so it
            // sees the new content.
            script += extraJavascript
        }
        executeOrQueueScript(script)
    }
}
