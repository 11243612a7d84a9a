package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * Anything shown as a study cell (the app, a subject group, subject, category, quiz...). Counts
 * and scores come from its questions: a cleared question scores its category's questionScore.
 */
abstract class StudyObject(val id: String, val name: String, val shortName: String, val imageResID: Int) {
    /**
     * None by default, so counts and scores are 0 unless a subclass supplies questions.
     */
    open val questions: List<Question>
        get() = emptyList()

    open val hasImage: Boolean
        get() = imageResID != 0
    open val qkStyle: QKStyle?
        get() = null

    open val clearedQuestionsCount: Int
        get() = questions.count { it.isCleared }
    open val challengedQuestionsCount: Int
        get() = questions.count { it.isChallenged }
    open val questionsCount: Int
        get() = questions.size
    /**
     * For example, two cleared questions of a category with questionScore 5 give 10.
     */
    open val score: Int
        get() = questions.filter { it.isCleared }.sumOf { it.quizCategory.questionScore }
    open val maxScore: Int
        get() = questions.sumOf { it.quizCategory.questionScore }

    /**
     * Intent extra key under which the id of this object is passed to its screen.
     */
    open val intentSerialIDName: String
        get() = ""
    open val logName: String
        get() = ""

    /**
     * Throws NoSuchElementException when there are no questions.
     */
    open fun questionAtRandom(): Question = questions.random()

    /**
     * Forgets the results of every question.
     */
    open fun reset() {
        questions.forEach { it.resetStatus() }
    }
}
