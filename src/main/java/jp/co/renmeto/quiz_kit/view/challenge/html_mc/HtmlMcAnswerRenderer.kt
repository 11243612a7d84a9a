/*
 * Turns a UserChoice into the answer screen's text and HTML. The flag properties fix which
 * sections show: choices, description and explanation are on, and the hint is off. None of the
 * three marking checks ever marks anything. The description, explanation and hint getters return
 * the question's own strings unchanged. buildUserChoicesHtml renders one row per choice, tagged
 * with a correctness class, and getAnswerHtml joins that HTML with the description and
 * explanation.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import feedback.ContentGenerator
import java.util.Locale
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice

class HtmlMcAnswerRenderer : ContentGenerator {

    override
    val choicesVisible = true
    override
    val descriptionVisible = true
    override
    val explanationVisible = true

    override
    val prefixText = ""
    override
    val hintVisible = false

    override
    fun isAnswerMarked(context: Context,
                       userChoice: UserChoice): Boolean = false
    override
    fun isDescriptionMarked(context: Context,
                            userChoice: UserChoice): Boolean = false
    override
    fun isExplanationMarked(context: Context,
                            userChoice: UserChoice): Boolean = false

    override
    fun getDescriptionText(context: Context,
                           userChoice: UserChoice): String {
        return userChoice.question.descriptionAnswer
    }

    override
    fun getExplanationText(context: Context,
                           userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    override
    fun getHintText(context: Context,
                    userChoice: UserChoice): String {
        return userChoice.question.hintDescription
    }

    override
    fun buildUserChoicesHtml(context: Context,
                             userChoice: UserChoice): String {
        val r = StringBuilder()
        val question = userChoice.question


        r.append("<div class=\"qk_answer_user_choices\">")

        val numChoices = question.choices.size

        // Walks every choice and reads answerKinds at the same index, so answerKinds needs at
        // least as many entries as choices, or get throws. choiceAnswers may be shorter, and that
        // case is handled below.
        for (i in 0..numChoices - 1) {

            val ak = question.answerKinds.get(i)
            val choice = question.choices.get(i)

            var className: String

            // A correct choice is always maru, whatever the user picked. A wrong choice is batsu
            // only if the user picked it, and otherwise none. Example: choices A, B, C where only
            // B is MARU and the user picked C gives A none, B maru and C batsu.
            if (ak == AnswerKind.MARU) {
                className = "qk_answer_maru"
            } else {
                if (userChoice.userInput == choice) {
                    className = "qk_answer_batsu"
                } else {
                    className = "qk_answer_none"
                }
            }

            r.append("<div class=\"qk_answer_user_choice\">")

            // The same class name goes on both the icon div and the text div, so both can be
            // styled by result.
            r.append(
                    String.format(Locale.JAPAN,
                            "<div class=\"qk_answer_image %s android\"></div>",
                            className
                    )
            )

            // A missing or blank choiceAnswer makes the row show the raw choice text instead.
            val answer = if (i < question.choiceAnswers.size) {
                question.choiceAnswers.get(i)
            } else {
                ""
            }

            r.append(
                    String.format("<div class=\"qk_text %s\">%s</div>",
                            className,
                            if (answer.isBlank()) {
                                choice
                            } else {
                                answer
                            }
                    )
            )

            r.append("</div>")

        }

        r.append("</div>")
        return r.toString()

    }

    override
    fun getNoteHtml(context: Context,
                    userChoice: UserChoice): String {
        return ""
    }

    override fun getAnswerHtml(context: Context, userChoice: UserChoice): String {
        return buildUserChoicesHtml(context, userChoice) +
            getDescriptionText(context, userChoice) +
            getExplanationText(context, userChoice)
    }
}
