/*
 * Builds one HTML display from three slash-separated base fields (Chinese words, katakana and
 * pinyin), pairing the nth part of each field into one block. Both description and
 * descriptionAnswer return that same lazily built HTML, and extraDescription reads as empty.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChineseQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {
    override val description: String
    get() {
        return generatedDescription
    }

    override val descriptionAnswer: String
        get() {
            return generatedDescription
        }

    override val extraDescription: String
        get() {
            return ""
        }

    /**
     * Built once, on first access. It reads the base fields through super, so the overrides in
     * this class never feed back into it.
     */
    private val generatedDescription by lazy {
        val chineseWordList = super.description.split(Regex("/"))
        val katakanaList = super.extraDescription.split("/")
        val pinyinList = super.description2.split(Regex("/"))

        // If the part counts differ, a red error block with the three counts and the raw fields is
        // returned instead, so the indexing below cannot go out of range.
        if(chineseWordList.size != katakanaList.size || chineseWordList.size != pinyinList.size) {
            "<div style='color:red;'>パーツの数が一致しません。中国語:${chineseWordList.size}, カタカナ:${katakanaList.size}, ピンイン${pinyinList.size}</div>" +
                    "<div>${super.description} ${super.extraDescription} ${super.description2}</div>"
        }
        else {
            buildString {
                // E.g. Chinese "A/B", katakana "a/b" and pinyin "x/y" give two chukaiwa_parts
                // divs, each ordered katakana, Chinese, pinyin: first a, A, x and then b, B, y.
                for(index in chineseWordList.indices){
                    val katakana = katakanaList[index]
                    val pinyin = pinyinList[index]
                    val chineseWord = chineseWordList[index]
                    append(
                        "<div class='chukaiwa_parts'>" +
                                "<div class='chukaiwa_katakana'>" + katakana + "</div>" +
                                "<div class='chukaiwa_chinese'>" + chineseWord + "</div>" +
                                "<div class='chukaiwa_pinyin'>" + pinyin + "</div>" +
                        "</div>"
                    )
                }
            }
        }
    }
}
