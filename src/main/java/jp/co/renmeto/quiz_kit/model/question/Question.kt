package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import util.csvField

/**
 * One question, read from a CSV row of its category. Columns: 0 quiz id, 1 sound, 2 id,
 * 3 furigana, 4 description, 5 description2, 6 extra description, 7 description answer, 8 answer,
 * 9 answer explanation, 10 hint, 11 answer image, 12-17 choices, 18-23 choice answers,
 * 24-29 choice images, 36-40 kanji data (KanjiKakiQuestion).
 */
open class Question(val quizCategory: QuizCategory, csvArray: Array<String>) {
    val quizId: String = csvArray.csvField(0)
    val soundPath: String = csvArray.csvField(1)
    val id: String = csvArray.csvField(2)
    open val description: String = csvArray.csvField(4)
    open val description2: String = csvArray.csvField(5)
    open val extraDescription: String = csvArray.csvField(6)
    open val descriptionAnswer: String = csvArray.csvField(7)
    val answer: String = csvArray.csvField(8)
    open val answerExplanation: String = csvArray.csvField(9)
    val hintDescription: String = csvArray.csvField(10)
    val answerImagePath: String = csvArray.csvField(11)
    /**
     * Choices, choice answers and choice images are three groups of six columns starting at 12, 18
     * and 24. Trailing blanks are dropped, so the three lists may differ in length.
     */
    open val choices: List<String> = columns(csvArray, 12)
    val choiceAnswers: List<String> = columns(csvArray, 18)
    val choiceImagePaths: List<String> = columns(csvArray, 24)

    /**
     * One kind per choice, in choice order, judged by exact string equality with answer.
     */
    open val answerKinds: List<AnswerKind>
        get() = choices.map { answerForString(it) }

    open fun answerForString(string: String): AnswerKind = if (string == answer) AnswerKind.MARU else AnswerKind.BATSU

    open val isRandomChoices: Boolean
        get() = true

    open val playerTitle: String
        get() = description
    open val playerSubtitle: String
        get() = answer
    open val playerTitleSoundPath: String
        get() = ""
    open val playerSubtitleSoundPath: String
        get() = soundPath

    /**
     * Player subtitle as one plain line: tags dropped, line breaks turned into spaces.
     */
    fun normalizedPlayerSubtitle(): String =
        playerSubtitle.replace(Regex("<br\\s*/?>"), " ").replace(Regex("<[^>]*>"), "").replace("\n", " ").trim()

    open val normalizedAnswer: String
        get() = answer
    open val candidateStrings: List<String>
        get() = choices.filter { it.isNotBlank() }

    open fun buildAnswer(userInputs: List<CharSequence>): String = userInputs.joinToString("")

    /**
     * A true/false question: its answer is ○ or ×.
     */
    val isMaruBatsu: Boolean
        get() = isChoiceMaru(answer) || answer == "×"
    /**
     * Both ○ and 〇 count as true; any other answer gets the false label.
     */
    val seigoAnswer: String
        get() = if (isChoiceMaru(answer)) "○（正しい）" else "×（誤り）"

    /**
     * Status and bookmark keys use only the question id, so questions that share an id in one
     * category's preferences share both values.
     */
    private val statusKey get() = "question.$id.status"
    private val bookmarkKey get() = "question.$id.bookmark"
    private val status: Int
        get() = quizCategory.pref.getInt(statusKey, STATUS_NONE)

    val isCleared: Boolean
        get() = status == STATUS_CLEARED
    val isChallenged: Boolean
        get() = status != STATUS_NONE

    /**
     * Stores one answer: a MARU clears the question for good, anything else marks an uncleared
     * question as challenged.
     */
    fun record(answerKind: AnswerKind) {
        // Status only goes up: 0 (none), then 1 (challenged), then 2 (cleared). A wrong answer
        // after clearing keeps 2 because of maxOf.
        val next = if (answerKind == AnswerKind.MARU) STATUS_CLEARED else maxOf(status, STATUS_CHALLENGED)
        quizCategory.pref.edit().putInt(statusKey, next).apply()
    }

    /**
     * Removing the key makes status read STATUS_NONE again; the bookmark stays.
     */
    fun resetStatus() {
        quizCategory.pref.edit().remove(statusKey).apply()
    }

    var isBookmarked: Boolean
        get() = quizCategory.pref.getBoolean(bookmarkKey, false)
        set(value) {
            quizCategory.pref.edit().putBoolean(bookmarkKey, value).apply()
        }

    companion object {
        /**
         * These ints are stored, and their order matters because record keeps the larger of the
         * current status and CHALLENGED.
         */
        private const val STATUS_NONE = 0
        private const val STATUS_CHALLENGED = 1
        private const val STATUS_CLEARED = 2

        /**
         * Two different circle characters are both accepted.
         */
        fun isChoiceMaru(answer: String): Boolean = answer == "○" || answer == "〇"

        /**
         * Six columns from start, without the blank ones at the end.
         */
        private fun columns(csvArray: Array<String>, start: Int): List<String> =
            (start until start + 6).map { csvArray.csvField(it) }.dropLastWhile { it.isBlank() }
    }
}
