/*
 * When the question has an answer image, the result text is just the explanation; otherwise
 * QuestionResultFeedback's layout is used.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserChoice

class ImageAnswerFeedback : QuestionResultFeedback() {
    override fun getResultText(context: Context, userChoice: UserChoice): String {
        return if (userChoice.question.answerImagePath.isNotBlank()) userChoice.question.answerExplanation else super.getResultText(context, userChoice)
    }
}
