/*
 * Result panel that gets the user's choice to show and is told when its question is left.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.View
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/** The answer panel of the question result. */
interface AnswerViewHolder {
    val view: View

    fun onOutQuestion()

    fun setUserChoice(challenge: Challenge, userChoice: UserChoice)
}
