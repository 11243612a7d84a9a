package jp.co.renmeto.quiz_kit.model.challenge.common

import android.os.Looper
import app.quiz.util.AppHolder
import java.time.Duration
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A play of a quiz scores the chosen answers and ends with a result level, as the challenge
 * screen drives it (addUserChoice, goToNextQuestion).
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeTest {

    private fun quiz() = AppHolder.model.findQuizCategoryByID("keisan")!!.quizzes.findQuizByID("1")!!

    /** Taps the choice with this text, as the choice buttons do. */
    private fun choose(challenge: Challenge, text: String) {
        val question = challenge.currentQuestion
        // A text that is not among the choices gives index -1.
        challenge.addUserChoice(MCUserChoice(question, 0, question.choices.indexOf(text)))
    }

    @Test
    fun challengeScoresChoicesAndGivesAResultLevel() {
        val quiz = quiz()
        val challenge = Challenge(quiz)
        // Quiz 1 of keisan holds these two questions in this order. Their right answers are "36"
        // and "9".
        assertEquals(listOf("ks001", "ks002"), challenge.questions.map { it.id })
        choose(challenge, "36")
        assertTrue(challenge.goToNextQuestion())
        challenge.addUserChoice(MCUserChoice.createTimeoverChoice(challenge.currentQuestion))
        // This returns false after the last question, and the result is set from then on.
        assertFalse(challenge.goToNextQuestion())

        val result = challenge.result!!
        assertEquals(1, result.maruCount)
        // 1 right out of 2 gives level 2, e.g. 5 × 1 / 2 = 2.5, rounded down to 2.
        assertEquals(2, result.level)
        assertFalse(result.isClear)
        assertEquals(listOf(true, false), quiz.questions.map { it.isCleared })
        assertEquals(2, quiz.cachedChallengedQuestionsCount)
        assertEquals(0, quiz.mantenCount)

        // A perfect play is level 5 and keeps its time as the quiz record.
        val perfect = Challenge(quiz)
        // The clock moves on 1.5 s before the answers, so the recorded time reads "1.5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        choose(perfect, "36")
        perfect.goToNextQuestion()
        choose(perfect, "9")
        perfect.goToNextQuestion()
        assertEquals(5, perfect.result!!.level)
        assertTrue(perfect.result!!.isClear)
        assertEquals(1, quiz.mantenCount)
        assertEquals("1.5", quiz.recordTimeString)
    }

    @Test
    fun resultLevelsAndUnansweredQuestions() {
        // Levels step by fifths of the questions; 80 % clears.
        assertEquals(listOf(0, 1, 3, 4, 5), listOf(0 to 5, 1 to 5, 3 to 4, 4 to 5, 5 to 5).map { ChallengeResult(it.first, it.second).level })
        assertEquals(listOf(false, true, false), listOf(3 to 4, 4 to 5, 0 to 0).map { ChallengeResult(it.first, it.second).isClear })

        // Giving up after one right answer counts the unanswered question as wrong.
        val challenge = Challenge(quiz())
        choose(challenge, "36")
        challenge.finish()
        // Both questions are counted even though only one was answered.
        assertEquals(2, challenge.result!!.questionsCount)
        assertEquals(2, challenge.result!!.level)
        assertTrue(challenge.isFinished)
        // Only the answer actually given is kept as a choice.
        assertEquals(AnswerKind.MARU, challenge.userChoices.single().answerKind)
    }
}
