/*
 * Tests when the review prompt appears and what its buttons do. They start the root study
 * activity, play quizzes through the real challenge screen and read the stored preference flags. A
 * store is simulated by registering a resolver for the app's market link; without one, yes shows
 * an explanation instead of starting anything. Default preferences persist across activities
 * within a test, so later launches see what earlier ones stored.
 */
package app.review

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity
import jp.co.renmeto.quiz_kit.view.study.activity.TrialAppAssets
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import review.ReviewDialog

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the preferences again.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Runs posted main-looper tasks, so dialogs shown by fragment transactions exist before they
     * are looked up.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startRoot(): FragmentActivity {
        // Granted before launch, so the activity sees the notification permission as already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(RootStudyActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Null when no fragment has the tag or the fragment has no dialog.
     */
    private fun reviewDialog(activity: FragmentActivity): Dialog? =
        (activity.supportFragmentManager.findFragmentByTag("ReviewDialog") as DialogFragment?)?.dialog

    private fun tap(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        idle()
    }

    /** Lets the store app handle this app's market link. */
    private fun installStore(): Intent {
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        // Registers a handler, so the package manager resolves the market intent and the store
        // counts as installed.
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" }
        })
        return store
    }

    /** A mock exam (TRIAL) asks at its second launch; yes opens the store page, and no later launch asks. */
    @Test
    @Config(shadows = [TrialAppAssets::class])
    fun mockExamAsksAtTheSecondLaunchAndYesOpensTheStorePage() {
        // The first launch asks nothing; the second launch, below, shows the dialog.
        assertNull(reviewDialog(startRoot()))
        val activity = startRoot()
        val store = installStore()
        tap(reviewDialog(activity)!!, R.id.review_yes)
        assertEquals(store.data, shadowOf(activity).nextStartedActivity.data)
        assertTrue(prefs.getBoolean("review_service_is_rated", false))
        // Yes dismisses the dialog, and the stored rated flag keeps the third launch from asking
        // again.
        assertNull(reviewDialog(activity))
        assertNull(reviewDialog(startRoot()))
    }

    /** Plays a quiz of 熟語の構成 as the quiz cell starts it, then closes its result dialog. */
    private fun play(rightAnswers: Int): ChallengeActivity {
        // Started from the application context, so the intent is recorded on the application
        // shadow, where buildActivity takes it from.
        QuizNavigator.start(app, AppHolder.model.findQuizCategoryByID("jyukugo")!!.quizzes.loadedQuizzes.first())
        val activity = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        // Flattens the view tree into its leaf views to find the answer buttons wherever they sit.
        fun leaves(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { leaves(v.getChildAt(it)) } else listOf(v)
        // Each question picks a shown choice button: the right answer while i < rightAnswers, a
        // wrong choice after. For example, with rightAnswers = 1, question 0 is answered right and
        // every later one wrong.
        repeat(activity.challenge.questions.size) { i ->
            val question = activity.challenge.currentQuestion
            leaves(activity.window.decorView).filterIsInstance<Button>().first { it.isShown && it.text.toString() in question.choices &&
                    (it.text.toString() == question.answer) == (i < rightAnswers) }.performClick()
            idle()
            // Moves to the next question; after the last one, the result dialog tagged
            // "resultInterstitial" follows.
            activity.findViewById<View>(R.id.qk_challenge_question_result_next).performClick()
            idle()
        }
        (activity.supportFragmentManager.findFragmentByTag("resultInterstitial") as DialogFragment)
            .requireView().findViewById<View>(R.id.qk_close_button).performClick()
        idle()
        return activity
    }

    /** A drill asks only once its first cleared challenge's result is closed, not at launch; "no" is stored. */
    @Test
    fun firstClearedChallengeAsksOnceAndNoIsRecorded() {
        startRoot()
        assertEquals(0, ReviewRequestHelper.getUseCount(app))
        // One right answer does not clear the challenge, so no dialog appears.
        assertNull(reviewDialog(play(rightAnswers = 1)))
        val cleared = play(rightAnswers = 2)
        assertTrue(prefs.getBoolean("challenge_result_review_service_is_reviewed", false))
        // Drops earlier starts, so the check after no sees only what no itself starts.
        shadowOf(cleared).clearNextStartedActivities()
        tap(reviewDialog(cleared)!!, R.id.review_no)
        assertTrue(prefs.getBoolean("review_service_is_declined", false))
        assertFalse(prefs.getBoolean("review_service_is_rated", false))
        assertNull(reviewDialog(cleared))
        assertNull(shadowOf(cleared).nextStartedActivity)
        // After no is stored, even a cleared challenge no longer asks.
        assertNull(reviewDialog(play(rightAnswers = 2)))
    }

    @Test
    fun yesWithAStoreRunsTheCallersHandlerOnce() {
        val activity = startRoot()
        installStore()
        var yes = 0
        // Shows the dialog directly with a caller's yes handler, outside any launch or play logic.
        ReviewDialog().apply { setYesClickListener { yes++ } }.showReviewDialog(activity.supportFragmentManager)
        idle()
        tap(reviewDialog(activity)!!, R.id.review_yes)
        assertEquals(1, yes)
    }

    @Test
    fun yesWithoutAStoreExplainsInsteadOfOpening() {
        val activity = startRoot()
        // Opened through the application's external collaborator, with no store registered in this
        // test.
        QuizApplication.getInstance().externalCollaborator.openReviewDialog(activity)
        idle()
        shadowOf(activity).clearNextStartedActivities()
        tap(reviewDialog(activity)!!, R.id.review_yes)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.qk_review_service_enable_google_play),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertNull(reviewDialog(activity))
    }
}
