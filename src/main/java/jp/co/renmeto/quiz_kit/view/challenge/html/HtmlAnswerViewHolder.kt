/*
 * Shows the user's answer in a QuestionWebView. setUserChoice gets the HTML from
 * generateAnswerHtml and wraps it in container divs. onOutQuestion empties the view when the
 * question is left.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import androidx.core.content.ContextCompat
import feedback.ContentGenerator
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder

open class HtmlAnswerViewHolder(private val contentGenerator: ContentGenerator, override val view: QuestionWebView) : AnswerViewHolder {
    init {
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                R.color.qk_html_mc_background
            )
        )
    }

    /**
     * This is an open hook whose default ignores challenge and passes only the context and
     * userChoice to contentGenerator.
     */
    open fun generateAnswerHtml(context: Context, contentGenerator: ContentGenerator, challenge: Challenge, userChoice: UserChoice): String {
        return contentGenerator.generateAnswer(context, userChoice)
    }

    override fun onOutQuestion() {
        view.clearContent()
    }

    override fun setUserChoice(challenge: Challenge, userChoice: UserChoice) {
        // The class built from the question type's romaji lower value lets page CSS style answers
        // per type.
        view.setInnerHtml("<div class=\"qk_question_answer_content qk_question_type_${challenge.quizCategory.questionType.romajiLowerValue}\"><div>${generateAnswerHtml(view.context, contentGenerator, challenge, userChoice)}</div></div>", "")
    }
}
