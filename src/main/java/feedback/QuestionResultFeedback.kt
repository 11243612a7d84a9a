/*
 * Default result feedback, and the base that HeadedInputFeedback, ImageAnswerFeedback and
 * PreformattedFeedback extend. Output branches on question.isMaruBatsu. For those questions, the
 * answer is shown as the label 正 or 誤, the answer text comes from seigoAnswer and the user input
 * is suppressed. For other questions, the raw answer and user input are used. In either branch,
 * the result text is assembled from string resources.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * 結果フィードバックのデフォルト
 */
open class QuestionResultFeedback : ContentGenerator {
    override val explanationShown = true
    override val answerShown = true
    override val revealable = true
    override val enabled: Boolean = true
    override val prefix: String = ""

    private fun getMaruBatsuLabel(question: Question): String {
        return if (Question.isChoiceMaru(question.answer)) "正" else "誤"
    }

    override fun usesMaruBatsu(context: Context, userChoice: UserChoice): Boolean {
        return userChoice.question.isMaruBatsu
    }

    override fun getExplanationText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    override fun getHint(context: Context, userChoice: UserChoice): String {
        return ""
    }

    override fun shouldShowExplanation(context: Context, userChoice: UserChoice): Boolean {
        return true
    }

    override fun showsUserInput(context: Context, userChoice: UserChoice): Boolean {
        return true
    }

    override fun getResultText(context: Context, userChoice: UserChoice): String {
        val showAnswerExplanation = userChoice.question.answerExplanation.isNotBlank()
        return if (userChoice.question.isMaruBatsu) {
            // The text is the answer label and 正/誤, a newline, then the explanation label and
            // explanation. With a blank explanation, both of those are empty and the text ends at
            // that newline.
            String.format(
                "%s%s\n%s%s",
                context.getString(R.string.qk_question_result_content_answer),
                getMaruBatsuLabel(userChoice.question),
                if (showAnswerExplanation) (context.getString(R.string.qk_question_result_content_answer_explanation)) else "",
                if (showAnswerExplanation) userChoice.question.answerExplanation else ""
            )
        } else {
            val showUserInput = userChoice.userInput.isNotBlank()

            // Tracing with user-input label U, answer label A, input "abc", answer "x" and a blank
            // explanation gives "U abc\nA x". With blank input it gives " A x", the leading space
            // coming from the format itself.
            String.format(
                "%s %s%s%s %s%s",
                if (showUserInput) context.getString(R.string.qk_question_result_content_user_input) else "",
                if (showUserInput) userChoice.userInput else "",
                if (showUserInput) "\n" else "",
                context.getString(R.string.qk_question_result_content_answer),
                userChoice.question.answer,
                if (showAnswerExplanation) "\n" + userChoice.question.answerExplanation else ""
            )
        }
    }

    override fun getAnswerText(context: Context, userChoice: UserChoice): String {
        return if (userChoice.question.isMaruBatsu) userChoice.question.seigoAnswer else userChoice.question.answer
    }

    override fun getUserInputText(context: Context, userChoice: UserChoice): String {
        return if (userChoice.question.isMaruBatsu) {
            ""
        } else {
            userChoice.userInput
        }
    }

    override fun getDescriptionText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.descriptionAnswer
    }
}
