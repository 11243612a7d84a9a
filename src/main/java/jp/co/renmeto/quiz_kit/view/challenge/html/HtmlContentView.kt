package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context

/** A QuestionWebView that loads its empty page shell at once, ready for setInnerHtml. */
open class HtmlContentView(context: Context) : QuestionWebView(context) {
    init {
        // The shell is loaded at construction, so setInnerHtml can be called at once.
        loadPageContent("", "")
    }
}
