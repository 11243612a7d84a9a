/*
 * Holds one eagerly built instance behind a private constructor, reachable only through
 * getInstance. Its fields are constants and its methods read only the passed UserChoice, so the
 * single object keeps no per-call state. It returns the question's stored texts without
 * formatting. It reports explanation and answer as not shown, and returns false from
 * shouldShowExplanation, showsUserInput and usesMaruBatsu.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * シングルトンとして共有されるフィードバック
 */
class SharedFeedback private constructor() : ContentGenerator {
    companion object {
        private val instance = SharedFeedback()
        fun getInstance(): SharedFeedback {
            return instance
        }
    }

    override val explanationShown = false
    override val answerShown = false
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
        return false
    }

    override fun showsUserInput(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun getResultText(context: Context, userChoice: UserChoice): String {
        // Result text is the bare explanation, identical to getExplanationText.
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
