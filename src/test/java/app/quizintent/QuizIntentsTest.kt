/*
 * Puts each kind of quiz into an Intent with QuizIntents.putQuiz and reads it back with getQuiz.
 * The test compares class, category instance, quiz id and question ids. Quizzes come from the
 * bundled categories kanji_yomi and mushikui. A second test checks which exception getQuiz throws
 * for ids it cannot resolve.
 */
package app.quizintent

import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.challenge.quiz.DeepLinkQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuickStartQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TodaysRecommendedQuiz
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.SpecifiedQuiz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A quiz handed to the challenge screen in its intent comes back as the same kind of quiz.
 */
@RunWith(RobolectricTestRunner::class)
class QuizIntentsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes the quiz into a fresh Intent and reads it back with the application as context.
     */
    private fun roundTrip(quiz: Quiz): Quiz = QuizIntents.getQuiz(app, QuizIntents.putQuiz(Intent(), quiz))

    @Test
    fun everyKindOfQuizRoundTrips() {
        val model = AppHolder.model
        val kanjiYomi = model.findQuizCategoryByID("kanji_yomi")!!
        val mushikui = model.findQuizCategoryByID("mushikui")!!
        // Bookmark flags are set on the shared model first, so the bookmark quizzes built below
        // are not empty.
        mushikui.questions[1].isBookmarked = true
        kanjiYomi.questions[2].isBookmarked = true
        val second = kanjiYomi.quizzes.loadedQuizzes[1]

        val quizzes = listOf(
            kanjiYomi.quizzes.testQuiz,
            mushikui.subject.testQuiz,
            mushikui.subject.bookmarks.createQuiz(app),
            mushikui.bookmarks.createQuiz(app),
            TodaysRecommendedQuiz(second),
            DeepLinkQuiz(second),
            SpecifiedQuiz(listOf(mushikui.questions[2], kanjiYomi.questions[0])),
            kanjiYomi.quizzes.specialQuiz,
            second
        )
        for (quiz in quizzes) {
            val back = roundTrip(quiz)
            val kind = quiz.javaClass.simpleName
            assertEquals(kind, quiz.javaClass, back.javaClass)
            // assertSame: the category must resolve to the model's own object, not an equal copy.
            assertSame(kind, quiz.quizCategory, back.quizCategory)
            assertEquals(kind, quiz.id, back.id)
            assertEquals(kind, quiz.questions.map { it.id }, back.questions.map { it.id })
        }
        // The subject's bookmark quiz gathers bookmarked questions across its categories:
        // kanji_yomi's third question (ky003) and mushikui's second (mk002).
        assertEquals(listOf("ky003", "mk002"), mushikui.subject.bookmarks.createQuiz(app).questions.map { it.id })
        // A deep-link quiz resolves back to the very same source quiz object.
        assertSame(second, (roundTrip(DeepLinkQuiz(second)) as DeepLinkQuiz).sourceQuiz)

        val quickStart = roundTrip(QuickStartQuiz())
        assertEquals(QuickStartQuiz::class.java, quickStart.javaClass)
        // A quick-start quiz builds its own questions, so only its class and question count are
        // checked.
        assertEquals(quickStart.answerCount, quickStart.createChallengeQuestions().size)
    }

    @Test
    fun unknownQuizOrQuestionIdsFail() {
        val kanjiYomi = AppHolder.model.findQuizCategoryByID("kanji_yomi")!!
        // No quiz of kanji_yomi has id "9", so reading it back throws IllegalStateException.
        val quiz = Quiz(kanjiYomi, "9", "第9回", kanjiYomi.questions)
        assertThrows(IllegalStateException::class.java) { roundTrip(quiz) }

        val intent = QuizIntents.putQuiz(Intent(), SpecifiedQuiz(kanjiYomi.questions))
        // Overwrites the stored question ids with one unknown id, "gone", which makes resolving
        // fail with IllegalArgumentException.
        intent.putStringArrayListExtra("jp.co.renmeto.quiz_kit.qestion_ids", arrayListOf("ky001", "gone"))
        assertThrows(IllegalArgumentException::class.java) { QuizIntents.getQuiz(app, intent) }
        // Without an intent, the plain quiz type finds no quiz of the empty id.
        assertThrows(IllegalStateException::class.java) { QuizIntents.getQuiz(app, null) }
    }
}
