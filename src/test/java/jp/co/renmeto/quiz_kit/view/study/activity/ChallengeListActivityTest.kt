/*
 * Checks what each kind of cell on the 漢字の読み challenge list opens, reaching the list by tapping
 * from the launcher through the subject group and subject screens. tap clicks a cell's view and
 * returns the next started intent, or null when the tap started nothing. A tap leaves the list's
 * clickLocker locked, so later taps in the same test go through tapAgain, which unlocks first.
 * Cells that start no activity are checked through what they show instead: a toast for empty
 * bookmarks or no connection, a dialog for the award certificate, and the lock state afterwards.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.cells.StudyCell
import app.cells.SurvivalModeRankingViewModel
import app.cells.SurvivalModeViewModel
import app.quizintent.QuizCategoryIntents
import app.quizintent.QuizIntents
import challenge.list.AppHouseAdViewModel
import challenge.list.AwardGageViewModel
import challenge.list.BookmarksViewModel
import challenge.list.FeatureHouseAdViewModel
import challenge.list.MoreAppsViewModel
import challenge.list.QuestionPlayerViewModel
import challenge.list.QuizViewModel
import challenge.list.StudyContentViewModel
import challenge.list.WebPageViewModel
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.challenge.quiz.RandomQuiz
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContentActivity
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryBookmarksQuiz
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.kanjikaki.GalleryKanjiKakiQuestionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChallengeListActivityTest {

    /** The challenge list of 漢字の読み, reached from the launcher. */
    private fun openKanjiYomiList(): StudyChallengeListActivity {
        // At each step tapNamed clicks the cell with that name, and open asserts that the intent
        // names the expected screen before building it.
        val group = open(StudySubjectGroupActivity::class.java, launchApp().get().tapNamed("国語"))
        val subject = open(StudySubjectActivity::class.java, group.tapNamed("漢字"))
        return open(StudyChallengeListActivity::class.java, subject.tapNamed("漢字の読み"))
    }

    private fun StudyChallengeListActivity.tapAgain(pick: (StudyCell) -> Boolean): Intent? {
        // Unlocking stands in for the list coming back to the front; otherwise the locked list
        // ignores the tap and returns null.
        clickLocker.unlock()
        return tap(pick)
    }

    private fun Intent?.startsChallenge(): Intent {
        // A null intent or a different activity fails this assertion, so the !! that follows never
        // throws on null.
        assertEquals(ChallengeActivity::class.java.name, this?.component?.className)
        return this!!
    }

    @Test
    fun eachCellOpensWhatItNames() {
        val list = openKanjiYomiList()
        // The category comes from the list's own intent, so it is the same object the list builds
        // its cells from.
        val category = QuizCategoryIntents.getQuizCategory(list.intent)
        assertEquals("kanji_yomi", category.id)

        // Index 1 picks the second loaded quiz, so the test does not just pass on the first cell.
        val quiz = category.quizzes.loadedQuizzes[1]
        // Cells are matched by identity of their study object, and the quiz carried in the started
        // intent must equal it.
        assertEquals(quiz, QuizIntents.getQuiz(list, list.tap { it.studyObject === quiz }.startsChallenge()))

        // Test (random) quiz of the category.
        val special = list.tapAgain { it is QuizViewModel && it.studyObject is RandomQuiz }.startsChallenge()
        // assertSame: the intent resolves to the category's own specialQuiz instance, not a copy.
        assertSame(category.quizzes.specialQuiz, QuizIntents.getQuiz(list, special))

        // Bookmarks: none yet only says so; a bookmarked question makes a quiz of it.
        assertNull(list.tapAgain { it is BookmarksViewModel })
        assertEquals(list.getString(R.string.qk_study_no_bookmarks), ShadowToast.getTextOfLatestToast())
        val question = category.questions[2]
        // Bookmarking question index 2 makes the next tap build a QuizCategoryBookmarksQuiz that
        // holds exactly that one question.
        question.isBookmarked = true
        val bookmarks = QuizIntents.getQuiz(list, list.tapAgain { it is BookmarksViewModel }.startsChallenge())
        assertTrue(bookmarks is QuizCategoryBookmarksQuiz)
        assertEquals(listOf(question), bookmarks.questions)

        val survival = list.tapAgain { it is SurvivalModeViewModel }.startsChallenge()
        // The survival challenge names its category through an id extra rather than a quiz in the
        // intent.
        assertEquals("kanji_yomi", survival.getStringExtra(ChallengeActivity.EXTRA_SURVIVAL_CATEGORY_ID))

        // The ranking and question player screens both receive the category in their intents,
        // checked by its id.
        val ranking = open(SurvivalRankingActivity::class.java, list.tapAgain { it is SurvivalModeRankingViewModel })
        assertEquals("kanji_yomi", QuizCategoryIntents.getQuizCategory(ranking.intent).id)

        val player = open(GalleryKanjiKakiQuestionsActivity::class.java, list.tapAgain { it is QuestionPlayerViewModel })
        assertEquals("kanji_yomi", QuizCategoryIntents.getQuizCategory(player.intent).id)

        // The award certificate cell shows the category's certificate; closing it frees the list.
        assertNull(list.tapAgain { it is AwardGageViewModel })
        // The tap started no activity, so the certificate is found as the latest shown dialog.
        val certificate = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("漢字の読み修了証", shadowOf(certificate).title)
        // The list stays locked while the dialog is shown, and only dismissing it, with idle to
        // run the dismiss handling, unlocks it.
        assertTrue(list.clickLocker.isLocked())
        certificate.dismiss()
        idle()
        assertFalse(list.clickLocker.isLocked())

        val web = list.tapAgain { it is WebPageViewModel }!!
        // The web page cell opens an external VIEW intent aimed at the Chrome package rather than
        // a screen of this app.
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://example.com/web", web.dataString)
        assertEquals("com.android.chrome", web.`package`)
    }

    /** The bottom house ad opens its app's page; the top cell is either that ad or the more-apps page. */
    @Test
    fun adCellsOpenTheHouseAdOrTheMoreAppsPage() {
        val list = openKanjiYomiList()
        // The bottom house ad and a top house ad both lead to this same store search page.
        val houseAd = "https://play.google.com/store/search?q=quiz&c=apps"
        assertEquals(houseAd, list.tapAgain { it is AppHouseAdViewModel }!!.dataString)
        // The top cell is found by type because it may be either kind.
        val top = cellsOf(list).map { it.first }.first { it is MoreAppsViewModel || it is FeatureHouseAdViewModel }
        // The expected page follows from which kind was placed there: the more-apps page with this
        // app's id, or the house ad page.
        val expected = if (top is MoreAppsViewModel) "https://example.com/apps?app_id=jp.co.renmeto.quiz_kit" else houseAd
        assertEquals(expected, list.tapAgain { it === top }!!.dataString)
    }

    @Test
    fun webPageCellOfflineOnlyWarnsAndStaysTappable() {
        val list = openKanjiYomiList()
        val connectivity = list.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the connectivity shadow reports that the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // Offline, the tap starts nothing and shows the connect-to-the-internet toast.
        assertNull(list.tapAgain { it is WebPageViewModel })
        assertEquals(list.getString(R.string.qk_connect_to_the_internet_to_open), ShadowToast.getTextOfLatestToast())
        // The lock is released again so that the cell can be tapped once the device is online.
        assertFalse(list.clickLocker.isLocked())
    }

    @Test
    fun studyContentCellOpensItsPage() {
        val list = openKanjiYomiList()
        // The study content cell opens its page in the app's HTML screen, whose title comes from
        // that content.
        val page = open(HTMLMenuContentActivity::class.java, list.tap { it is StudyContentViewModel })
        assertEquals("漢字の読みかた", page.title)
    }

    @Test
    fun finishedCategoryGaugeOpensNothingAndFreesTheList() {
        val list = openKanjiYomiList()
        // Recording a correct answer (MARU) for every question finishes the category.
        QuizCategoryIntents.getQuizCategory(list.intent).questions.forEach { it.record(AnswerKind.MARU) }
        // On a finished category the gauge cell starts no activity and leaves the list unlocked.
        assertNull(list.tap { it is AwardGageViewModel })
        assertFalse(list.clickLocker.isLocked())
    }
}
