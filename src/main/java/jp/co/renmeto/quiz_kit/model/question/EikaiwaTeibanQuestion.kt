/*
 * At construction, splits the description on newlines and derives the player title and subtitle
 * from the resulting lines.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class EikaiwaTeibanQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {
    override val playerTitle: String
        get() = myPlayerTitle

    override val playerSubtitle: String
        get() = myPlayerSubtitle

    private val myPlayerTitle: String
    private val myPlayerSubtitle: String


    init {
        // check throws IllegalStateException unless there are exactly 3 or 4 lines, so a malformed
        // row fails while the object is being built.
        val descriptionList = description.split("\n")

        // きちんと分割されているか、エラーチェック
        check(descriptionList.size == 3 || descriptionList.size == 4)

        // 最終行の空欄を答えで埋めてタイトルにする
        when(descriptionList.size) {
            3 -> {
                myPlayerTitle = descriptionList[2].replace("(    )", answer)
                myPlayerSubtitle = descriptionList[0]
            }

            4 -> {
                myPlayerTitle = descriptionList[3].replace("(    )", answer)
                // With four lines, the first two lines, joined by a newline, form the subtitle.
                myPlayerSubtitle = descriptionList[0] + "\n" + descriptionList[1]
            }

            else -> {
                myPlayerTitle = ""
                myPlayerSubtitle = ""
            }
        }
    }
}
