/*
 * Renders the answer part of a result for ShikakuBokiShiwakeQuestionUserChoice answers as two HTML
 * sections, the user's input table first and the correct table second, using the parent's
 * wrapSection with its own header labels.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserChoice
import jp.co.renmeto.quiz_kit.model.question.UserChoice

class ShikakuBokiShiwakeFormatter : ShikakuQuestionFormatter() {
    override fun getAnswerText(context: Context, userChoice: UserChoice): String {
        // Any other UserChoice subtype yields an empty string rather than throwing, so no answer
        // sections appear.
        val shiwakeUserChoice = userChoice as? ShikakuBokiShiwakeQuestionUserChoice ?: return ""
        return wrapUserAnswer(shiwakeUserChoice.getHtmlTableUserInput()) + wrapCorrectAnswer(shiwakeUserChoice.getHtmlTableAnswer())
    }

    override fun wrapCorrectAnswer(string: String): String {
        return wrapSection("問題の正解",string)
    }

    override fun wrapUserAnswer(string: String): String {
        return wrapSection("選んだ答え",string)
    }
}
