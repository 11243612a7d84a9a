/*
 * Builds result feedback for answers typed into a formatted template, shared through one eagerly
 * created instance behind a private constructor. getResultText picks between two layouts by
 * whether the question has a non-blank explanation. In the first layout it calls getAnswerText, so
 * the filled template appears inside the result, and shouldShowExplanation tests the same
 * condition.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import java.util.Locale

/**
 * 書式付き解答入力のための結果フィードバックタイプ。
 */
class FormattedAnswerFeedback private constructor() : ContentGenerator {
    companion object { // singleton
        @JvmField
        val instance = FormattedAnswerFeedback()
    }

    override val explanationShown = true
    override val answerShown = true
    override val revealable = true
    override val enabled: Boolean = true
    override val prefix: String = ""

    override fun usesMaruBatsu(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun getExplanationText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    override fun getHint(context: Context, userChoice: UserChoice): String {
        return ""
    }

    override fun shouldShowExplanation(context: Context, userChoice: UserChoice): Boolean {
        return userChoice.question.answerExplanation.isNotBlank()
    }

    override fun showsUserInput(context: Context, userChoice: UserChoice): Boolean {
        return true
    }

    override fun getResultText(context: Context, userChoice: UserChoice): String {
        // With an explanation, the text is the answer label, the filled answer, a blank line, then
        // the explanation. Without one, it is the description and the raw answer on separate
        // lines.
        return if (userChoice.question.answerExplanation.isNotBlank())
            String.format(
                Locale.JAPAN,
                "%s%s\n\n%s",
                context.resources.getString(R.string.qk_question_result_content_answer),
                getAnswerText(context, userChoice),
                userChoice.question.answerExplanation
            )
        else
            String.format(
                Locale.JAPAN,
                "%s\n%s",
                userChoice.question.description,
                userChoice.question.answer
            )
    }

    override fun getAnswerText(context: Context, userChoice: UserChoice): String {
        // Every "()" in description2 becomes the answer in spaced parentheses: description2 "x =
        // ()" with answer "5" gives "x = ( 5 )". A blank description2 yields the bare answer.
        return if (userChoice.question.description2.isNotBlank()) {
            // description2 の「()」を解答入りの括弧で置き換える
            userChoice.question.description2.replace(
                "()",
                String.format(Locale.JAPAN, "( %s )", userChoice.question.answer)
            )
        } else userChoice.question.answer
    }

    override fun getUserInputText(context: Context, userChoice: UserChoice): String {
        return ""
    }

    override fun getDescriptionText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.descriptionAnswer
    }
}
