/*
 * Moves the base extra description and description2 into the player title and subtitle, then
 * blanks both fields. Elsewhere they read as empty strings, while the player still shows them.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChukaiwaQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {
    override val playerTitle: String
        get() {
            return super.extraDescription
        }

    override val playerSubtitle: String
        get() {
            return super.description2
        }


    override val extraDescription: String
        get() {
            return ""
        }

    override val description2: String
        get() {
            return ""
        }
}
