/*
 * Re-maps the base fields for the player: the base extra description becomes the title and the
 * base description2 becomes the subtitle, while both fields themselves read as empty. Answers are
 * checked by stripping the same characters from the stored answer and from the joined user inputs,
 * so the two can be compared directly.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChineseGrammarQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {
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

    private val normalizedAnswerValue by lazy {
        normalizeAnswer(answer)
    }
    private val candidateStringsValue by lazy {
        // Blank choices are dropped, so empty CSV columns never become candidates.
        choices.filter {
            it.isNotBlank()
        }
    }

    override val normalizedAnswer: String
        get() {
            return normalizedAnswerValue
        }

    /**
     * The regex removes whitespace, '.', and 。、！？; e.g. "我 是 学生。" becomes "我是学生".
     */
    private fun normalizeAnswer(str: String): String {
        return str.replace(Regex(pattern = "[\\s\\.。、！？]"), "")
    }

    override val candidateStrings: List<String>
        get() = candidateStringsValue

    override fun buildAnswer(userInputs: List<CharSequence>): String {
        return normalizeAnswer(userInputs.joinToString(""))
    }
}
