package jp.co.renmeto.quiz_kit.model.challenge.common

import android.content.Context
import android.os.SystemClock
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * One play of a quiz. The screen shows currentQuestion, hands each answer to addUserChoice and
 * moves on with goToNextQuestion; after the last question the challenge finishes: the result is
 * set and the quiz records are saved.
 */
open class Challenge(val quiz: Quiz, val questions: List<Question> = quiz.createChallengeQuestions()) {
    val quizCategory: QuizCategory
        get() = quiz.quizCategory
    val instruction: Instruction?
        get() = quizCategory.instruction

    /**
     * Holds one entry per addUserChoice call, in answer order. maruCount and the result count from
     * it.
     */
    val userChoices = ArrayList<UserChoice>()
    var currentIndex: Int = 0
        private set
    var result: ChallengeResult? = null
        private set
    /**
     * Measured from construction. elapsedRealtime ignores clock changes and keeps counting through
     * sleep.
     */
    private val startTime = SystemClock.elapsedRealtime()

    /**
     * Past the end, after the last goToNextQuestion, this stays on the last question instead of
     * going out of range.
     */
    val currentQuestion: Question
        get() = questions[currentIndex.coerceAtMost(questions.size - 1)]

    val hasAnswerExplanation: Boolean
        get() = questions.any { it.answerExplanation.isNotBlank() }

    val maruCount: Int
        get() = userChoices.count { it.answerKind == AnswerKind.MARU }

    /**
     * Every question of the challenge, for screens that show them all at once (daimon).
     */
    fun collectAllQuestions(): List<Question> = questions

    /**
     * Subclasses may end a play earlier. A set result also counts as finished.
     */
    open val isFinished: Boolean
        get() = result != null || currentIndex >= questions.size

    open fun getName(context: Context): String =
        if (quiz.name.isBlank()) quizCategory.name else "${quizCategory.name} ${quiz.name}"

    /**
     * Records an answer and the question's study status.
     */
    open fun addUserChoice(userChoice: UserChoice) {
        userChoices.add(userChoice)
        userChoice.question.record(userChoice.answerKind)
    }

    /**
     * Moves to the next question; returns false (and finishes) when none is left.
     */
    fun goToNextQuestion(): Boolean {
        // The index is raised first, so after the last question it equals questions.size.
        currentIndex++
        if (isFinished) {
            finish()
            return false
        }
        return true
    }

    /**
     * Sets the result and saves the records; later calls do nothing.
     */
    open fun finish() {
        if (result != null) return
        // The total is never below the number of questions, so unanswered ones count as wrong. For
        // example, 6 answers with 3 correct on 10 questions gives 3 of 10.
        result = ChallengeResult(maruCount, userChoices.size.coerceAtLeast(questions.size))
        // Play time in ms, from construction until now.
        quiz.recordChallenge(this, SystemClock.elapsedRealtime() - startTime)
        quiz.updateStatus()
        quizCategory.updateStatus()
    }
}
