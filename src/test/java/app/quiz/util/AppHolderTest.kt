package app.quiz.util

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.question.EikaiwaTeibanQuestion
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.model.question.MCOQuestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start loads the data set of src/main/assets/quiz into AppHolder.
 */
@RunWith(RobolectricTestRunner::class)
class AppHolderTest {

    @Test
    fun startHoldsTheSubjectsCategoriesQuizzesAndQuestionsOfTheDataSet() {
        assertTrue(RuntimeEnvironment.getApplication() is QuizApplication)
        val model = AppHolder.model
        assertEquals("quizkit", AppHolder.app.id)

        assertEquals(listOf("国語", "外国語", "数学"), model.subjectGroups.map { it.name })
        assertEquals(listOf("漢字", "資格", "英語", "中国語", "数学"), model.subjects.map { it.name })
        assertEquals(listOf("s_kanji", "s_shikaku"), model.subjectGroups[0].subjects.map { it.id })
        assertEquals(23, model.quizCategories.size)
        assertEquals(71, model.questions.size)

        // A category: its subject, settings of subjects.json, and quizzes grouped by the quiz column.
        val kanjiYomi = model.findQuizCategoryByID("kanji_yomi")!!
        assertSame(model.findSubjectByID("s_kanji"), kanjiYomi.subject)
        assertEquals(3, model.findQuizCategoryByID("jyukugo")!!.quizzes.testQuiz.answerCount)
        assertEquals(listOf("第1回", "第2回"), kanjiYomi.quizzes.loadedQuizzes.map { it.name })
        assertEquals(listOf(listOf("ky001", "ky002"), listOf("ky003", "ky004")),
            kanjiYomi.quizzes.loadedQuizzes.map { quiz -> quiz.questions.map { it.id } })
        assertEquals(1, model.findQuizCategoryByID("daimon")!!.quizzes.loadedQuizzes.size)
        assertEquals(20, model.findQuizCategoryByID("pochi")!!.getChallengeTime())
        assertEquals("仕訳のしかた", model.findQuizCategoryByID("boki")!!.instruction!!.name)

        // Each category builds the question class that subjects.json names.
        assertTrue(model.findQuestionByID("ek003") is EikaiwaTeibanQuestion)
        assertTrue(model.findQuestionByID("kk002") is KanjiKakiQuestion)
        assertTrue(model.findQuestionByID("mb002") is MCOQuestion)
        assertEquals("学習のしかた", model.htmlMenuContentsFor("quizkit").single().name)
    }
}
