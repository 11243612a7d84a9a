/*
 * The player title is the description up to its first '<' and plays the base sound. The answer is
 * the subtitle, and the subtitle has no sound.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class EnglishwordGogenQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {
    override val playerTitle: String
        get() = myPlayerTitle

    override val playerTitleSoundPath: String
        get() = super.soundPath

    val myPlayerTitle by lazy{
        // E.g. "abc<br>def" gives "abc". With no '<' the whole description is kept, and a leading
        // '<' gives an empty title.
        val startIndex = description.indexOf('<')
        if (startIndex != -1) {
            // '<' が見つかった場合、その前までの部分文字列を返す
            description.substring(0, startIndex)
        } else {
            // '<' が見つからなかった場合、元の文字列全体を返す
            description
        }
    }

    override val playerSubtitle: String
        get() = super.answer

    override val playerSubtitleSoundPath: String
        get() = ""
}
