/*
 * Base result formatter for shikaku questions: getResultText joins the user input text (empty
 * here), the answer text, the description text and the question's answerExplanation into one HTML
 * string. Explanation, user-input display and maru/batsu marks are all switched off. getAnswerText
 * walks the choices and wraps the user's pick and the correct choice in header-labelled div
 * sections through wrapSection. Subclasses can override the two wrappers to change the labels.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import android.content.Context
import feedback.QuestionResultFeedback
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

open class ShikakuQuestionFormatter : QuestionResultFeedback() {
    /**
     * This is never set to true here, so revealable is always false for this class.
     */
    private var answered = false


    override fun shouldShowExplanation(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    protected open fun wrapCorrectAnswer(string: String): String {
        return wrapSection("正解",string)
    }

    protected open fun wrapUserAnswer(string: String): String {
        return wrapSection("回答",string)
    }

    fun wrapSection(type: String, string: String): String {
        return "<div>" + "<div class=\"shikaku_question_header\">" + type + "</div>" + string + "</div>"
    }

    override fun showsUserInput(context: Context, userChoice: UserChoice): Boolean {
        return  false
    }

    override fun getResultText(context: Context, userChoice: UserChoice): String {
        return getUserInputText(context, userChoice) + getAnswerText(context, userChoice) + getDescriptionText(context, userChoice) + userChoice.question.answerExplanation
    }
    override fun usesMaruBatsu(context: Context, userChoice: UserChoice): Boolean {
        return  false
    }

    /**
     * Example: choices [A, B, C] with answerKinds [other, MARU, other] and userInput "C" give the
     * user section for C followed by the correct section for B. If the user picked the MARU
     * choice, only the correct section appears, because the user branch is reached only for
     * non-MARU choices; with several MARU entries the last one wins.
     */
    override fun getAnswerText(context: Context, userChoice: UserChoice): String {
        var answerText = ""
        var correctAnswerText = ""
        val question = userChoice.question
        for (index in question.choices.indices) {
            val answerKind: AnswerKind = question.answerKinds.get(index)
            val choice: String = question.choices.get(index)
            if (AnswerKind.MARU == answerKind) {
                correctAnswerText = wrapCorrectAnswer(pickChoiceText(question, index))
            } else {
                if (userChoice.userInput == choice) {
                    answerText = wrapUserAnswer(pickChoiceText(question, index))
                }
            }
        }
        return answerText + correctAnswerText
    }

    private fun pickChoiceText(question: Question, index: Int): String {
        // choiceAnswers may be shorter than choices; a missing or blank entry falls back to the
        // choice string itself.
        val choiceAnswer: String = if (question.choiceAnswers.size > index) question.choiceAnswers.get(index) else ""
        val choice = question.choices.get(index)
        return if (choiceAnswer.isNotBlank()) choiceAnswer else choice
    }

    override fun getUserInputText(context: Context, userChoice: UserChoice): String {
        return ""
    }

    override fun getDescriptionText(context: Context, userChoice: UserChoice): String {
        // Only descriptions containing an <img tag get a full-width space after each <li> opening
        // tag; all others are returned unchanged.
        return if (userChoice.question.descriptionAnswer.contains("<img")) userChoice.question.descriptionAnswer.replace("<li>","<li>　") else userChoice.question.descriptionAnswer
    }

    override val revealable: Boolean
        get() = this.answered
}
