/*
 * Holds the shared helpers that the study-screen tests use, together with tests of the study
 * screens themselves. Navigation runs as a chain: tap clicks a cell's view and returns the intent
 * it started, open asserts that the intent names the expected activity and builds that activity,
 * and idle runs queued main-looper work after each step so that assertions see its effects.
 * launchApp starts from the package's launcher intent and takes the notification permission
 * request off the started-activity queue, so callers begin with an empty queue. TrialAppAssets
 * rewrites the app type in quiz/app.json so that one test runs the app as a mock exam. The tests
 * cover navigation, the tap lock and Up, redraws on resume, certificate and retry dialogs, the
 * first-start help and the StudyCast deep link.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.AssetManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.cells.HtmlMenuStudyCell
import app.cells.StudyCell
import app.cells.TestQuizCell
import app.quiz.util.AppHolder
import app.quizintent.QuizCategoryIntents
import app.quizintent.QuizIntents
import app.trial.view.QuizRetryCell
import app.trial.view.TrialSubjectViewModel
import challenge.list.QuizViewModel
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.DeepLinkQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.SubjectTestQuiz
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContentActivity
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.common.activity.openStarMenu
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowArscAssetManager14
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Starts the app from its launcher intent, as the home screen does. The root screen asks for the
 * notification permission first; that request is taken off the started activities.
 */
internal fun launchApp(): ActivityController<RootStudyActivity> {
    // Taking the launch intent from the package manager also checks that the manifest makes
    // RootStudyActivity the launcher screen.
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(RootStudyActivity::class.java.name, launch.component!!.className)
    // setup() runs the activity through create, start and resume; idle then runs the work those
    // steps posted.
    val root = Robolectric.buildActivity(RootStudyActivity::class.java, launch).setup().also { idle() }
    // The first started intent must be the permission request. Reading it removes it from the
    // queue, and the next line checks that nothing else was started.
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(root.get()).nextStartedActivity.action)
    assertNull(shadowOf(root.get()).nextStartedActivity)
    return root
}

/**
 * Runs the tasks queued on the main looper, such as work posted by clicks and lifecycle calls, so
 * the following assertions see their results.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The cells of a study screen's list or grid, each with the view its adapter gives. */
internal fun cellsOf(activity: Activity): List<Pair<StudyCell, View>> {
    // Lists and grids share this id, and AbsListView covers both kinds.
    val list = activity.findViewById<AbsListView>(R.id.qk_study_cells)
    val adapter = list.adapter
    // A null convertView makes the adapter build a fresh view for every position, including
    // positions off screen. These views are not the ones the list shows, but clicking them runs
    // the same handlers.
    return (0 until adapter.count).map { adapter.getItem(it) as StudyCell to adapter.getView(it, null, list) }
}

/** Taps the first cell that matches and returns the intent it started, if any. */
internal fun Activity.tap(pick: (StudyCell) -> Boolean): Intent? {
    // first throws NoSuchElementException when no cell matches.
    cellsOf(this).first { pick(it.first) }.second.performClick()
    idle()
    // nextStartedActivity takes the oldest intent not yet read, or returns null. A tap that only
    // shows a dialog or toast therefore returns null.
    return shadowOf(this).nextStartedActivity
}

/**
 * Cells whose study object is not a StudyObject never match a name.
 */
internal fun Activity.tapNamed(name: String): Intent? = tap { (it.studyObject as? StudyObject)?.name == name }

/** Builds the screen that intent starts, checking that it names that screen. */
internal fun <T : Activity> open(type: Class<T>, intent: Intent?): T {
    // A null intent fails here with a clear message instead of inside buildActivity.
    assertEquals(type.name, intent?.component?.className)
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

/**
 * Cells without a StudyObject are skipped, so the result can be shorter than the cell count.
 */
internal fun namesOf(activity: Activity): List<String> =
    cellsOf(activity).mapNotNull { (it.first.studyObject as? StudyObject)?.name }

/** Gives the app a quiz/app.json of "appType": "TRIAL" (a mock exam); every other asset stays as shipped. */
@Implements(AssetManager::class)
class TrialAppAssets : ShadowArscAssetManager14() {
    /**
     * The real AssetManager this shadow stands for, set by Robolectric.
     */
    @field:RealObject private lateinit var assets: AssetManager

    @Implementation
    fun open(fileName: String): InputStream {
        // Calling the two-argument open on the real object reads the shipped asset without coming
        // back into this one-argument method.
        val stream = assets.open(fileName, AssetManager.ACCESS_STREAMING)
        // Only quiz/app.json is changed. Its whole text is read, every quoted "DRILL" becomes
        // "TRIAL", and the result is returned as a new stream.
        return if (fileName != "quiz/app.json") stream
            else stream.reader().readText().replace("\"DRILL\"", "\"TRIAL\"").byteInputStream()
    }
}

@RunWith(RobolectricTestRunner::class)
class StudyScreensTest {

    @Test
    fun tappedCellsOpenSubjectGroupSubjectAndTheCategoryScreens() {
        // The model the screens show, so the expected names and ids come from the same data.
        val model = AppHolder.model
        val root = launchApp().get()
        // containsAll rather than equality, because screens can hold other cells besides the
        // subject groups.
        assertTrue(namesOf(root).containsAll(model.subjectGroups.map { it.name }))

        val group = open(StudySubjectGroupActivity::class.java, root.tapNamed("国語"))
        assertEquals("国語", group.title)
        assertTrue(namesOf(group).containsAll(listOf("漢字", "資格")))

        val subject = open(StudySubjectActivity::class.java, group.tapNamed("資格"))
        assertEquals("資格", subject.title)
        // Each subject screen lists every quiz category of its subject.
        val categories = model.findSubjectByID("s_shikaku")!!.quizCategories
        assertTrue(namesOf(subject).containsAll(categories.map { it.name }))

        val list = open(StudyChallengeListActivity::class.java, subject.tapNamed("一般常識"))
        assertEquals("一般常識", list.title)
        val quizzes = model.findQuizCategoryByID("shikaku_html_mc")!!.quizzes.loadedQuizzes
        assertTrue(namesOf(list).containsAll(quizzes.map { it.name }))

        // A daimon category opens its quizzes as a grid, and a quiz there starts its challenge.
        subject.clickLocker.unlock()
        val daimonIntent = subject.tapNamed("長文読解")
        assertEquals("daimon", QuizCategoryIntents.getQuizCategory(daimonIntent!!).id)
        val grid = open(StudyQuizCategoryActivity::class.java, daimonIntent)
        val daimonQuizzes = model.findQuizCategoryByID("daimon")!!.quizzes.loadedQuizzes
        // The grid holds exactly the loaded quizzes, in order, and no other cells.
        assertEquals(daimonQuizzes, cellsOf(grid).map { it.first.studyObject })
        val challenge = grid.tap { it is QuizViewModel }
        assertEquals(ChallengeActivity::class.java.name, challenge!!.component!!.className)
        assertEquals(daimonQuizzes.first(), QuizIntents.getQuiz(grid, challenge))
    }

    /** A mock exam shows scores on its rows, the subject's pass certificate, and asks before a finished quiz is retried. */
    @Test
    @Config(shadows = [TrialAppAssets::class])
    fun mockExamRowsShowScoresAndAFinishedQuizAsksBeforeItsRetry() {
        // Reads the text of one view, by its id, inside the cell whose study object has that name.
        fun Activity.text(name: String, id: Int) = cellsOf(this).first { (it.first.studyObject as? StudyObject)?.name == name }
            .second.findViewById<TextView>(id).text.toString()
        val group = open(StudySubjectGroupActivity::class.java, launchApp().get().tapNamed("国語"))
        // Before any attempt, the score shows dashes against the maximum score.
        assertEquals("-- / 20点", group.text("漢字", R.id.qk_study_object_cell_status))

        val subject = open(StudySubjectActivity::class.java, group.tapNamed("漢字"))
        assertEquals("  (合格基準点12点)", subject.text("漢字", R.id.qk_study_object_cell_passing_marK_score))
        assertEquals("1点 x 4問", subject.text("漢字の読み", R.id.qk_study_object_cell_allotment))
        // In a mock exam, the subject's own row shows its pass certificate dialog instead of
        // starting anything.
        assertNull(subject.tap { it is TrialSubjectViewModel })
        assertEquals("漢字合格証", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        idle()

        val list = open(StudyChallengeListActivity::class.java, subject.tapNamed("漢字の読み"))
        val quiz = QuizCategoryIntents.getQuizCategory(list.intent).quizzes.loadedQuizzes.first()
        // Answering every question MARU and finishing the challenge marks the quiz finished, so
        // its retry cell asks first.
        Challenge(quiz).apply { questions.forEach { addUserChoice(UserChoice(it, AnswerKind.MARU, "")) } }.finish()
        assertNull(list.tap { it is QuizRetryCell && it.studyObject === quiz })
        val retry = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("再挑戦", shadowOf(retry).title)
        // Confirming starts the quiz again and clears its finished state, which the two checks
        // below show.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(quiz, QuizIntents.getQuiz(list, shadowOf(list).nextStartedActivity))
        assertFalse(quiz.isFinished)
    }

    @Test
    fun aTapLocksTheScreenUntilItIsBackAndUpClosesIt() {
        val rootController = launchApp()
        val root = rootController.get()
        assertEquals(StudySubjectGroupActivity::class.java.name, root.tapNamed("国語")!!.component!!.className)
        // The first tap locked the root, so a second tap before the root is resumed starts
        // nothing.
        assertNull("a second tap before the screen is back starts nothing", root.tapNamed("数学"))
        // Pausing and resuming stands in for coming back to the root, which releases the lock.
        rootController.pause().resume()
        val group = open(StudySubjectGroupActivity::class.java, root.tapNamed("数学"))

        // Below the root the navigation button is Up, which closes the screen.
        (0 until group.toolbar.childCount).map { group.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // Up finishes this screen rather than starting one.
        assertTrue(group.isFinishing)
    }

    /** A result saved while the list is away shows once it is back, and its house ads count again. */
    @Test
    fun listRedrawsNewResultsAndReportsItsHouseAdsOnResume() {
        val subject = open(StudySubjectActivity::class.java, open(StudySubjectGroupActivity::class.java,
            launchApp().get().tapNamed("国語")).tapNamed("漢字"))
        // The controller is kept so that the list can be paused and resumed later.
        val controller = Robolectric.buildActivity(StudyChallengeListActivity::class.java, subject.tapNamed("漢字の読み")).setup()
        val list = controller.get().findViewById<ListView>(R.id.qk_study_cells)
        val quiz = QuizCategoryIntents.getQuizCategory(controller.get().intent).quizzes.loadedQuizzes.first()
        val position = cellsOf(controller.get()).indexOfFirst { it.first.studyObject === quiz }
        // Scrolling the real ListView to the quiz, then running idle, lays out that row, so
        // shownManten reads the view the user would see.
        list.setSelection(position)
        idle()
        fun shownManten() = list.getChildAt(position - list.firstVisiblePosition)
            .findViewById<TextView>(R.id.qk_quiz_cell_manten_count).text.toString()
        // Counts impressions of the bottom house ad logged under the AccessAnalysis tag so far.
        fun reports() = ShadowLog.getLogsForTag("AccessAnalysis").count { it.msg.endsWith("event house_ad/challenge_list/bottom/quiz_apps/imp") }
        assertEquals("0", shownManten())
        val reported = reports()

        // Finishing with all answers correct raises the quiz's full-marks count. The row is not
        // redrawn while the list is not resumed, so it still shows 0.
        Challenge(quiz).apply { questions.forEach { addUserChoice(UserChoice(it, AnswerKind.MARU, "")) } }.finish()
        idle()
        assertEquals("0", shownManten())
        controller.pause().resume()
        idle()
        // After resuming, the row is redrawn with the new count and the bottom house ad impression
        // is logged once more.
        assertEquals("1", shownManten())
        assertEquals(reported + 1, reports())
    }

    @Test
    fun subjectTestCellStartsTheSubjectsTest() {
        val group = open(StudySubjectGroupActivity::class.java, launchApp().get().tapNamed("国語"))
        val subject = open(StudySubjectActivity::class.java, group.tapNamed("漢字"))
        // The subject's test cell starts a SubjectTestQuiz whose category belongs to the tapped
        // subject.
        val test = QuizIntents.getQuiz(subject, subject.tap { it is TestQuizCell })
        assertTrue(test is SubjectTestQuiz)
        assertEquals("s_kanji", test.quizCategory.subject.id)
    }

    @Test
    fun htmlMenuCellOpensItsPageInTheApp() {
        val root = launchApp().get()
        val page = open(HTMLMenuContentActivity::class.java, root.tap { it is HtmlMenuStudyCell })
        assertEquals("学習のしかた", page.title)
        // findViewsOf searches the whole window view tree, and single() requires exactly one
        // WebView.
        val webView = page.window.decorView.findViewsOf(WebView::class.java).single()
        // The page is loaded from the app's bundled asset folder, not from the network.
        assertEquals("file:///android_asset/quiz/quizkit/guide.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun rootShowsHelpOnlyOnFirstStartAsksForNotificationsAndBackMovesTaskToBack() {
        val help = RuntimeEnvironment.getApplication().getString(R.string.qk_study_study_activity_message_help_dialog)
        // Counts shown alert dialogs whose message is the help text; ShadowDialog keeps every
        // dialog shown during the test.
        fun helpDialogs() = ShadowDialog.getShownDialogs().count { it is AlertDialog && shadowOf(it).message == help }

        val first = launchApp().get()
        assertEquals(1, helpDialogs())
        // The permission request started at launch includes POST_NOTIFICATIONS.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(first).lastRequestedPermission!!.requestedPermissions)

        // Back on the root moves the task to the background instead of finishing the activity.
        first.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(first).isTaskMovedToBack)
        assertFalse(first.isFinishing)

        // A second launch in the same test sees the stored first-start state, so no new help
        // dialog is shown and the count stays 1.
        launchApp()
        assertEquals(1, helpDialogs())
    }

    @Test
    fun studyCastLaunchOpensItsQuizOnlyWhileConnected() {
        val app = RuntimeEnvironment.getApplication()
        fun launchWithQuiz(): Intent? {
            // The launcher intent with a category id and a quiz id added as extras.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
                .putExtra(StudyCastConnectionFeature.EXTRA_QUIZ_CATEGORY_ID, "keisan")
                .putExtra(StudyCastConnectionFeature.EXTRA_QUIZ_ID, "1")
            val root = Robolectric.buildActivity(RootStudyActivity::class.java, launch).setup().get()
            idle()
            // Reads started intents in order until the queue returns null, and skips any without a
            // component, such as the permission request.
            return generateSequence { shadowOf(root).nextStartedActivity }.firstOrNull { it.component != null }
        }

        val quiz = QuizIntents.getQuiz(app, launchWithQuiz()!!)
        // While connected, the extras resolve to a DeepLinkQuiz in the named category.
        assertTrue(quiz is DeepLinkQuiz)
        assertEquals("keisan", quiz.quizCategory.id)

        // Switched off in the settings of the star menu, which then close.
        val root = launchApp().get()
        root.openStarMenu().first { it.text == "設定" }.performClick()
        idle()
        val settings = open(SettingsActivity::class.java, shadowOf(root).nextStartedActivity)
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.qk_settings_container) as PreferenceFragmentCompat
        // The switch is found by the connection's own preference key; connection!! needs that
        // feature to be set up in this app.
        val switch = fragment.findPreference<SwitchPreferenceCompat>(StudyCastConnectionFeature.connection!!.sharedPreferencesOnOffKey)!!
        assertEquals("StudyCastと連携する", switch.title)
        // Turning the switch off stores the change and finishes the settings screen at once.
        switch.performClick()
        assertTrue(settings.isFinishing)
        // Afterwards the same extras start no screen, so no component intent is found.
        assertNull(launchWithQuiz())
    }

    /**
     * Searches depth first: a matching view is returned without looking at its children, and the
     * results follow child order.
     */
    private fun <T : View> View.findViewsOf(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this))
        this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findViewsOf(type) }
        else -> emptyList()
    }
}
