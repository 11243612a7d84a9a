package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import java.util.Locale

/**
 * A set of questions of one category played as one challenge. Records (perfect-score count, best
 * time) are kept per category and quiz id.
 */
open class Quiz(
    val quizCategory: QuizCategory,
    id: String,
    name: String,
    override val questions: List<Question>,
    val indexInQuizCategory: Int = 0,
    imageResID: Int = 0
) : StudyObject(id, name, name, imageResID) {

    open val description: String
        get() = "${questions.size}問"

    /**
     * Number of questions answered in one play.
     */
    open val answerCount: Int
        get() = questions.size

    /**
     * Questions of one play, in play order.
     */
    open fun createChallengeQuestions(): List<Question> = questions

    /**
     * Records are keyed by category id and quiz id, for example "quiz.c1.q2.manten" and
     * "quiz.c1.q2.record".
     */
    private val recordKey get() = "quiz.${quizCategory.id}.$id"

    val mantenCount: Int
        get() = quizCategory.pref.getInt("$recordKey.manten", 0)

    /**
     * Best time of a perfect play in seconds, "--.-" before the first one.
     */
    val recordTimeString: String
        get() {
            val millis = quizCategory.pref.getLong("$recordKey.record", 0L)
            // The time is stored in milliseconds: 12340 shows as "12.3". Locale.JAPAN keeps the
            // decimal point a dot.
            return if (millis <= 0L) "--.-" else String.format(Locale.JAPAN, "%.1f", millis / 1000.0)
        }

    /**
     * These are snapshots taken at construction and by updateStatus; they miss later answers until
     * updateStatus runs again.
     */
    var cachedClearedQuestionsCount: Int = 0
        private set
    var cachedChallengedQuestionsCount: Int = 0
        private set

    init {
        updateStatus()
    }

    fun updateStatus() {
        cachedClearedQuestionsCount = clearedQuestionsCount
        cachedChallengedQuestionsCount = challengedQuestionsCount
    }

    /**
     * An empty quiz is never finished; otherwise every question needs at least one recorded
     * answer.
     */
    val isFinished: Boolean
        get() = questions.isNotEmpty() && questions.all { it.isChallenged }

    /**
     * Forgets the results of the quiz's questions, so it can be played from scratch.
     */
    fun resetWithQuestions() {
        reset()
        updateStatus()
    }

    /**
     * Counts a play with every answer MARU as perfect and keeps the shortest such play.
     */
    open fun recordChallenge(challenge: Challenge, elapsedMillis: Long) {
        // Nothing is recorded for a blank quiz id, an empty play, or a play with any non-MARU
        // answer.
        if (id.isBlank() || challenge.userChoices.isEmpty() ||
            challenge.userChoices.any { it.answerKind != AnswerKind.MARU }) return
        // Zero means no time yet, so the first perfect play always sets the record.
        val best = quizCategory.pref.getLong("$recordKey.record", 0L)
        quizCategory.pref.edit()
            .putInt("$recordKey.manten", mantenCount + 1)
            .putLong("$recordKey.record", if (best <= 0L || elapsedMillis < best) elapsedMillis else best)
            .apply()
    }

    fun generatePankuzu(): String = "${quizCategory.subject.name} > ${quizCategory.name} > $name"

    override val intentSerialIDName: String
        get() = "jp.co.renmeto.quiz_kit.quiz_id"
    override val logName: String
        get() = "quizzes"
}
