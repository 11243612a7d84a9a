/*
 * Hosts a single question WebView inside a RelativeLayout child, so owners can lay views over it.
 * setQuestion builds an optional question-index block plus formatQuestionHtml's markup and writes
 * it into the page with setInnerHtml. After enableMathJax it also queues a MathJax Typeset.
 * Subclasses can change the WebView, the markup and the show-answer behaviour through open
 * methods.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import mathjax.challenge.MathJaxContentGenerator

/**
 * Shows the question description in a QuestionWebView, held by a RelativeLayout (child 0) so
 * owners can lay buttons over it.
 */
open class HTMLQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init; the setter is private.
     */
    var webView: QuestionWebView? = null
        private set
    /** Puts the challenge's question index above the description. */
    var renderQuestionIndex = false
    /**
     * Set only by enableMathJax and never reset.
     */
    private var mathJax = false

    init {
        val holder = RelativeLayout(context)
        addView(holder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // createWebView is open and runs during the superclass init, before a subclass's own
        // properties are initialized, so an override must not depend on them.
        webView = createWebView(context).also {
            holder.addView(it, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    open fun createWebView(context: Context): QuestionWebView {
        // Loads an empty page shell, which setInnerHtml later fills.
        return QuestionWebView(context).apply { loadPageContent("", "") }
    }

    open fun formatQuestionHtml(question: Question): String {
        // A blank extra description adds no block at all. Otherwise, for example, "Note" becomes a
        // qk_question_extra_description div placed before the description.
        val extra = if (question.extraDescription.isBlank()) "" else "<div class=\"qk_question_extra_description\">${question.extraDescription}</div>"
        // The description is inserted as raw HTML markup, so any tags it contains are rendered.
        return "<div class=\"qk_question_content\"><div>$extra<div class=\"qk_question_description\">${question.description}</div></div></div>"
    }

    /**
     * Called with true by QuestionContentViewHolder.onShowQuestionResult; the base class ignores
     * it.
     */
    open fun onSetIsShowAnswer(isShowAnswer: Boolean) {}

    /** Loads MathJax into the page, so every later question is typeset. */
    fun enableMathJax() {
        mathJax = true
        // Reloads the page with the MathJax header and an empty body, so whatever the page showed
        // before is replaced.
        webView?.loadPageContent(MathJaxContentGenerator.DEFAULT.getHeaderHtml(), "")
    }

    fun setQuestion(challenge: Challenge, question: Question) {
        // The index block is added only when renderQuestionIndex is set; its text comes from the
        // app type for the current challenge.
        val index = if (renderQuestionIndex) "<div class=\"qk_question_index\">${AppHolder.app.appType.getChallengeQuestionIndexString(context, challenge)}</div>" else ""
        // The Typeset call is queued after the new markup so that MathJax typesets the question
        // just written.
        webView?.setInnerHtml(index + formatQuestionHtml(question), if (mathJax) "MathJax.Hub.Queue(['Typeset',MathJax.Hub]);" else "")
    }

    companion object {
        fun createDescriptionHtml(context: Context, challenge: Challenge): String {
            // Uses only the challenge's current question description, with no extra description
            // and no index.
            return "<div class=\"qk_question_description\">${challenge.currentQuestion.description}</div>"
        }
    }
}
