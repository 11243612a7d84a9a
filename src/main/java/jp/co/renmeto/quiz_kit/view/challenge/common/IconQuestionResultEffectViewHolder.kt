/*
 * Extends the result effect so that, with auto marking on, the mark view reads ◯ in red for a
 * correct answer, "TIME OVER" in blue for a time-out, and × in blue otherwise.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.graphics.Color
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/** Adds the maru/batsu mark (R.id.qk_challenge_question_result_mark) when marking is automatic. */
open class IconQuestionResultEffectViewHolder(
    challengeActivity: ChallengeActivity,
    layoutId: Int,
    hiddenQuestionNumber: Boolean,
    cacheEnabled: Boolean,
    autoMarking: Boolean
) : QuestionResultEffectViewHolder(challengeActivity, layoutId, hiddenQuestionNumber, cacheEnabled, autoMarking) {
    /**
     * Null when the layout has no mark view; the marking step is then skipped.
     */
    private val markView: TextView? = getView().findViewById(R.id.qk_challenge_question_result_mark)

    override fun showResult(userChoice: UserChoice) {
        // Runs first, so the mark is already made visible and the sound is already playing before
        // the text is set.
        super.showResult(userChoice)
        // Without auto marking, the mark view keeps whatever text it already had.
        if (!autoMarking) return
        markView?.apply {
            // Any kind other than MARU or TIMEOVER, for example BATSU, falls to ×.
            when (userChoice.answerKind) {
                AnswerKind.MARU -> { text = "◯"; setTextColor(Color.RED) }
                AnswerKind.TIMEOVER -> { text = "TIME OVER"; setTextColor(Color.BLUE) }
                else -> { text = "×"; setTextColor(Color.BLUE) }
            }
        }
    }
}
