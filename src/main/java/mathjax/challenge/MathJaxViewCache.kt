/*
 * Keeps one long-lived view per named slot, so MathJax pages are not rebuilt each time a screen
 * appears. Views are created with the application context and stored in maps keyed by slot name.
 * Each is detached from any earlier parent before it is returned, so the caller can add it to a
 * new layout. The maps live in the companion object, so they are shared process-wide along with
 * the shared instance.
 */
package mathjax.challenge

import android.content.Context
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.view.challenge.html.HtmlContentView

class MathJaxViewCache private constructor() {
    private fun getOrCreateHtmlView(context: Context, cacheKey: String): HtmlContentView {
        var htmlView = htmlViewCache[cacheKey]
        if (htmlView == null) {
            htmlView = HtmlContentView(context.applicationContext)
            htmlViewCache[cacheKey] = htmlView
        }
        // A view can have only one parent, so adding a cached view that is still attached
        // elsewhere would throw.
        detachFromParent(htmlView)
        return htmlView
    }

    private fun getOrCreateMathView(
        context: Context,
        viewName: String,
        cacheKey: String
    ): MathJaxAnswerView {
        var mathView = mathViewCache[cacheKey]
        if (mathView == null) {
            // The application context keeps the cached view from holding on to the Activity that
            // first requested it.
            mathView = MathJaxAnswerView(context.applicationContext, viewName)
            mathViewCache[cacheKey] = mathView
        }
        detachFromParent(mathView)
        // The view is made invisible on every return, including when it is reused.
        mathView.visibility = View.INVISIBLE
        return mathView
    }

    private fun detachFromParent(view: View) {
        if (null != view.parent) {
            val parent = view.parent as ViewGroup
            parent.removeView(view)
        }
    }

    /**
     * This shares the key "answer" with getAnswerView, but the two use separate maps, so they do
     * not collide.
     */
    fun getAnswerHtmlView(context: Context): HtmlContentView {
        return getOrCreateHtmlView(context, "answer")
    }

    fun getAnswerView(context: Context): MathJaxAnswerView {
        return getOrCreateMathView(context, "answer", "answer")
    }

    fun getChoiceView(context: Context, i: Int): MathJaxAnswerView {
        // Each index gets its own cached view, all loading the choice page; for example, i = 2
        // uses the key choice2.
        return getOrCreateMathView(context, "choice", "choice$i")
    }

    fun getDescriptionHtmlView(context: Context): HtmlContentView {
        return getOrCreateHtmlView(context, "description")
    }

    fun getDescriptionView(context: Context): MathJaxAnswerView {
        return getOrCreateMathView(context, "description", "description")
    }

    companion object {
        val shared = MathJaxViewCache()
        private var htmlViewCache: MutableMap<String, HtmlContentView> =
            LinkedHashMap()
        private var mathViewCache: MutableMap<String, MathJaxAnswerView> =
            LinkedHashMap()
    }
}
