/*
 * Puts the user input and the answer into the result text ahead of the explanation, each wrapped
 * in an HTML div with class qk_header and prefixed by its resource label. Meanwhile it reports
 * that neither the explanation nor the user input is shown separately.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * 解説欄を表示せず、入力と解答を見出し付きで結果に含める
 */
class HeadedInputFeedback : QuestionResultFeedback() {
    override val revealable = false

    override fun shouldShowExplanation(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun showsUserInput(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun getResultText(context: Context, userChoice: UserChoice): String {
        // A blank input or answer contributes nothing, so a question with only an explanation
        // yields just the explanation.
        return getUserInputText(context, userChoice) + getAnswerText(context, userChoice) + userChoice.question.answerExplanation
    }

    override fun getAnswerText(context: Context, userChoice: UserChoice): String {
        return if (userChoice.question.answer.isNotBlank()) "<div class=\"qk_header\">" + context.getString(R.string.qk_question_result_content_answer) + userChoice.question.answer + "</div>" else ""
    }

    override fun getUserInputText(context: Context, userChoice: UserChoice): String {
        return if (userChoice.userInput.isNotBlank()) "<div class=\"qk_header\">" + context.getString(R.string.qk_question_result_content_user_input) + userChoice.userInput + "</div>" else ""
    }
}
