/*
 * Reduces feedback to the explanation alone: getResultText and getExplanationText both return it,
 * while the answer, user input, description and hint texts are all empty. shouldShowExplanation
 * and showsUserInput both return false. answerShown depends on the challenge's
 * hasAnswerExplanation or forceExplanation, whereas explanationShown is always true and revealable
 * false.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice

class MinimalFeedback constructor(challenge: Challenge, forceExplanation: Boolean) : ContentGenerator {
    override val explanationShown = true
    /**
     * Evaluated only when the object is built, so a later change to the challenge is not
     * reflected.
     */
    override val answerShown = challenge.hasAnswerExplanation || forceExplanation
    override val revealable = false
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
        return false
    }

    override fun showsUserInput(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun getResultText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    override fun getAnswerText(context: Context, userChoice: UserChoice): String {
        return ""
    }

    override fun getUserInputText(context: Context, userChoice: UserChoice): String {
        return ""
    }

    override fun getDescriptionText(context: Context, userChoice: UserChoice): String {
        return ""
    }
}
