/*
 * Supplies feedback content by handing back the question's stored fields unformatted: the
 * explanation for both the explanation and result text, the answer, the raw user input and the
 * description answer. answerShown is fixed at construction as true when the challenge has an
 * answer explanation or forceExplanation is set, while explanationShown comes straight from the
 * caller. The class is open, and HintFeedback extends it to add a hint and hide the explanation.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice

open class BaseFeedback(challenge: Challenge, forceExplanation: Boolean, override val explanationShown: Boolean) : ContentGenerator {
    override val answerShown = challenge.hasAnswerExplanation || forceExplanation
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
        return true
    }

    override fun showsUserInput(context: Context, userChoice: UserChoice): Boolean {
        return true
    }

    override fun getResultText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    override fun getAnswerText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answer
    }

    override fun getUserInputText(context: Context, userChoice: UserChoice): String {
        return userChoice.userInput
    }

    override fun getDescriptionText(context: Context, userChoice: UserChoice): String {
        return userChoice.question.descriptionAnswer
    }
}
