/*
 * Each test walks down the study screens with the shared helpers against the app's bundled data.
 * launchApp starts the app, tapNamed and tap return the intent a cell starts, open builds the next
 * activity from it, and cellsOf pairs each cell model with its rendered view. A test reads
 * TextViews of a rendered cell, then checks the intent a tap yields, or that it yields none. The
 * 国語 group screen is the common starting point. The ranking test instead seeds stored results and
 * builds its activity from an intent directly.
 */
package app.cells

import android.content.Intent
import android.widget.TextView
import app.quiz.util.AppHolder
import app.quizintent.QuizCategoryIntents
import app.quizintent.QuizIntents
import app.storage.SurvivalRankingRepositoryImpl
import challenge.list.WebPageViewModel
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TodaysRecommendedQuiz
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.feature.TodaysRecommendedQuizFeature
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.kanjikaki.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.view.study.activity.StudyChallengeListActivity
import jp.co.renmeto.quiz_kit.view.study.activity.StudySubjectActivity
import jp.co.renmeto.quiz_kit.view.study.activity.StudySubjectGroupActivity
import jp.co.renmeto.quiz_kit.view.study.activity.SurvivalRankingActivity
import jp.co.renmeto.quiz_kit.view.study.activity.cellsOf
import jp.co.renmeto.quiz_kit.view.study.activity.launchApp
import jp.co.renmeto.quiz_kit.view.study.activity.open
import jp.co.renmeto.quiz_kit.view.study.activity.tap
import jp.co.renmeto.quiz_kit.view.study.activity.tapNamed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Cells of the study screens that the screen tests do not tap: today's recommended quiz, the
 * gallery, the survival ranking rows and a web page without Chrome.
 */
@RunWith(RobolectricTestRunner::class)
class StudyCellsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Compares as String, since a TextView's text may be a CharSequence that never equals a
     * String.
     */
    private fun TextView.string() = text.toString()

    /**
     * Taps the cell named 国語 on the root screen and opens the subject group screen from the intent
     * it starts.
     */
    private fun openGroup() = open(StudySubjectGroupActivity::class.java, launchApp().get().tapNamed("国語"))

    @Test
    fun recommendedQuizCellShowsAndStartsTheFirstRecommendation() {
        val group = openGroup()
        // The recommendation must be the first cell of the group list.
        val (cell, view) = cellsOf(group).first()
        assertTrue(cell is TodaysRecommendedQuizViewModel)
        // Expected texts come from the feature itself, with the group activity as context, so the
        // test does not depend on which quiz is picked that day.
        val first = TodaysRecommendedQuizFeature.currentRecommendedQuizzes(group).first()
        assertEquals(first.questions[0].normalizedPlayerSubtitle(), view.findViewById<TextView>(R.id.qk_study_object_cell_name).string())
        assertEquals("( ${first.generatePankuzu()} )",
            view.findViewById<TextView>(R.id.qk_study_todays_recommended_quiz_cell_pankuzu).string())

        // tap returns the started intent, or null when the cell starts nothing; !! fails the test
        // in that case.
        val intent = group.tap { it is TodaysRecommendedQuizViewModel }!!
        assertEquals(ChallengeActivity::class.java.name, intent.component!!.className)
        // The feature keeps the day's list across tests (one model each), so ids are compared.
        val source = (QuizIntents.getQuiz(group, intent) as TodaysRecommendedQuiz).sourceQuiz
        // Comparing pairs checks category id and quiz id in one assertion.
        assertEquals(first.quizCategory.id to first.id, source.quizCategory.id to source.id)
    }

    @Test
    fun galleryCellOfTheSubjectOpensTheGalleryOfItsCategory() {
        val subject = open(StudySubjectActivity::class.java, openGroup().tapNamed("漢字"))
        // The gallery cell sits on the 漢字 subject screen; the category travels in the gallery's
        // intent and is read back from it.
        val gallery = open(GalleryKanjiKakiQuestionsActivity::class.java, subject.tap { it is GalleryStudyCell })
        assertEquals("kanji_kaki", QuizCategoryIntents.getQuizCategory(gallery.intent).id)
    }

    @Test
    fun survivalRankingShowsTheStoredGamesBestFirst() {
        // Two games are saved worse-first, so the expected order below proves sorting by score,
        // not insertion order. The second argument shows as the score column, e.g. 130L becomes
        // "130点".
        SurvivalRankingRepositoryImpl(app).saveSurvivalCategory(QuizCategorySurvival().apply {
            add(SurvivalRanking(2, 30L, 5))
            add(SurvivalRanking(12, 130L, 14))
        }, "kanji_yomi")
        val category = AppHolder.model.findQuizCategoryByID("kanji_yomi")!!
        // The category is put into the intent the same way SurvivalRankingActivity reads it back.
        val intent = QuizCategoryIntents.putQuizCategory(Intent(app, SurvivalRankingActivity::class.java), category)
        val ranking = Robolectric.buildActivity(SurvivalRankingActivity::class.java, intent).setup().get()
        // Each row becomes "index title score" joined by spaces, e.g. "1. 一人前 130点".
        val rows = cellsOf(ranking).map { (_, view) ->
            listOf(R.id.qk_study_object_cell_index, R.id.qk_study_study_quiz_category_param_title_value,
                R.id.qk_study_study_quiz_category_param_score_value).joinToString(" ") { view.findViewById<TextView>(it).string() }
        }
        assertEquals(listOf("1. 一人前 130点", "2. ひよっこ 30点"), rows)
        // A predicate matching every cell still yields null: no ranking row starts an activity.
        assertNull(ranking.tap { true })
    }

    @Test
    fun webPageCellWithoutChromeWarns() {
        val subject = open(StudySubjectActivity::class.java, openGroup().tapNamed("漢字"))
        val list = open(StudyChallengeListActivity::class.java, subject.tapNamed("漢字の読み"))
        // With checkActivities(true), Robolectric throws ActivityNotFoundException from
        // startActivity when no activity resolves the intent. No handler is registered here for
        // the web page intent.
        shadowOf(app).checkActivities(true)
        // The failed start leaves no intent; the cell shows a toast instead.
        assertNull(list.tap { it is WebPageViewModel })
        assertEquals(app.getString(R.string.qk_error_google_chrome_not_installed), ShadowToast.getTextOfLatestToast())
    }
}
