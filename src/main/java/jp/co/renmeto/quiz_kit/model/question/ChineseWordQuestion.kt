/*
 * Routes base fields to the player: the base extra description becomes the title and plays the
 * base sound, and the answer becomes the subtitle. extraDescription itself reads as empty.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChineseWordQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {
    override val playerTitle: String
        get() {
            return super.extraDescription
        }

    override val playerTitleSoundPath: String
        get() = super.soundPath

    override val playerSubtitle: String
        get() = super.answer

    override val extraDescription: String
        get() {
            return ""
        }
}
