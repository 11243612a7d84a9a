/*
 * Shows a question as HTML with its answer block hidden by CSS until it is revealed. createWebView
 * loads a page header that hides the .qk_question_answer class and defines showAnswer().
 * formatQuestionHtml builds the markup that uses those classes. onSetIsShowAnswer then runs
 * showAnswer() through the web view's script queue, so the call waits until the page is ready.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.model.question.Question
import java.util.Locale

class AnswerRevealHtmlDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HTMLQuestionDescriptionView(context, attrs, defStyleAttr) {
    override fun createWebView(context: Context): QuestionWebView {
        val questionWebView = QuestionWebView(context)

        // The header holds only the CSS rule and the script, and the body starts empty.
        questionWebView.loadPageContent(
            "<style>.qk_question_answer{visibility:hidden}</style><script>function showAnswer() { [].forEach.call(document.getElementsByClassName( \"qk_question_answer\" ), function(element) {\nelement.style.visibility=\"visible\";\n});}</script>",
            ""
        )

        return questionWebView
    }

    override fun formatQuestionHtml(question: Question): String {
        // When the extra description is blank, its div is left out and the first %s becomes an
        // empty string.
        val extra = if(question.extraDescription.isBlank()) "" else String.format(Locale.JAPAN, "<div class=\"qk_question_extra_description\">%s</div>", question.extraDescription)
        return  String.format(Locale.JAPAN, "<div class=\"qk_question_content\"><div>%s<div class=\"qk_question_description\">%s</div><div class=\"qk_question_answer\">%s</div></div></div>", extra, question.description, question.answer)
    }

    override fun onSetIsShowAnswer(isShowAnswer: Boolean) {
        // Passing false does nothing, so an answer that is already visible is never hidden again.
        if(isShowAnswer) {
            val wv = webView
            if(wv != null) {
                wv.executeOrQueueScript("showAnswer();")
            }
        }
    }
}
