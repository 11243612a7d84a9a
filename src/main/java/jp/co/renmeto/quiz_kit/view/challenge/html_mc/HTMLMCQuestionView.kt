/*
 * Renders one question in a web view and reports two events to its QuestionViewHandler: the first
 * radio-button tap and changes in the page's rendered height. The page reaches Kotlin through this
 * object, registered as appHandler: an injected onclick calls radioButtonSelected, and a script
 * calls heightUpdated with document.body.offsetHeight. Both JavaScript entry points post their
 * work to the main thread before touching state.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface

import app.util.AdImageResources

import jp.co.renmeto.quiz_kit.model.question.Question

class HTMLMCQuestionView constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        var question: Question,
        val at: Int,
        private val handler: QuestionViewHandler) : DaimonHTMLMCQuestionWebView(context, attrs, defStyle) {
    /**
     * Becomes true with the first positive height report, so the handler can tell a first
     * measurement from later ones.
     */
    private var heightKnown: Boolean = false
    private var questionViewHeight: Int = 0
    private var selectable = true

    interface QuestionViewHandler {
        fun onQuestionAnswered(questionView: HTMLMCQuestionView)
        fun onQuestionHeightUpdated(questionView: HTMLMCQuestionView, heightKnown: Boolean)
    }

    fun getQuestionViewHandler(): QuestionViewHandler {
        return handler
    }

    fun getQuestionViewHeight(): Int {
        return questionViewHeight
    }

    /** Called on the JavaBridge thread; the work is posted to the main thread. */
    @JavascriptInterface
    fun heightUpdated(height: Int) = post { onHeightUpdated(height) }

    private fun onHeightUpdated(height: Int) {
        // Heights of zero or less are ignored and leave the previous value in place.
        if (height <= 0) {
            return
        }
        val updatedHeight = AdImageResources.dpToPx(height)
        val wasHeightKnown = heightKnown
        val heightChanged = questionViewHeight != updatedHeight
        questionViewHeight = updatedHeight
        heightKnown = true
        if (heightChanged) {
            // Fires only when the pixel height changes. Example: reports of 300, 300 and 320 give
            // one call with true, then no call, then one call with false.
            handler.onQuestionHeightUpdated(this, wasHeightKnown == false)
        }
    }

    override fun getInputAttributes(): String {
        return "onclick='radioButtonSelected(this);'"
    }

    override fun getExtraScript(): String {
        return (super.getExtraScript() + "function radioButtonSelected(radioButton) {\n" +
                "  appHandler.radioButtonSelected();\n" +
                "}\n")
    }

    @JavascriptInterface
    fun radioButtonSelected() = post { onRadioButtonSelected() }

    private fun onRadioButtonSelected() {
        // Clearing selectable means later taps are ignored, so the handler gets at most one answer
        // per view; nothing here sets it back.
        if (selectable) {
            selectable = false
            handler.onQuestionAnswered(this)
        }
    }

    init {
        setHasDescription(false)

        addJavascriptInterface(this, "appHandler")
        // Asks the page to send its body height through the appHandler bridge.
        executeOrQueueScript("appHandler.heightUpdated(document.body.offsetHeight);")
    }

    fun loadQuestion() {
        loadQuestions(listOf(question))
    }
}
