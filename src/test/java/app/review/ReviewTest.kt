package app.review

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.external_access.ExternalAccessExternalCollaborator
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startRoot(): FragmentActivity {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(RootStudyActivity::class.java).setup().get().also { idle() }
    }

    private fun reviewDialog(activity: FragmentActivity): Dialog? =
        (activity.supportFragmentManager.findFragmentByTag("ReviewDialog") as DialogFragment?)?.dialog

    private fun tap(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        idle()
    }

    private fun finishedChallenge(cleared: Boolean): Challenge {
        val challenge = Challenge(AppHolder.model.quizCategories.first().quizzes.loadedQuizzes.first())
        challenge.questions.forEach { challenge.addUserChoice(UserChoice(it, if (cleared) AnswerKind.MARU else AnswerKind.BATSU, "")) }
        challenge.finish()
        return challenge
    }

    @Test
    fun secondLaunchAsksAndYesOpensTheStorePage() {
        val activity = startRoot()
        ReviewRequestHelper.onAppLaunched(activity)
        idle()
        assertNull(reviewDialog(activity))
        ReviewRequestHelper.onAppLaunched(activity)
        idle()
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" }
        })
        tap(reviewDialog(activity)!!, R.id.review_yes)
        assertEquals(store.data, shadowOf(activity).nextStartedActivity.data)
        assertTrue(prefs.getBoolean("review_service_is_rated", false))
        assertNull(reviewDialog(activity))
        ReviewRequestHelper.onAppLaunched(activity)
        idle()
        assertNull(reviewDialog(activity))
    }

    /** A drill asks after its first cleared challenge only, not at launch; "no" is stored. */
    @Test
    fun firstClearedChallengeAsksOnceAndNoIsRecorded() {
        val activity = startRoot()
        val collaborator = ExternalAccessExternalCollaborator()
        collaborator.onCreateAtStudy(app, activity)
        assertEquals(0, ReviewRequestHelper.getUseCount(app))
        collaborator.onChallengeResultInerstitialDestory(activity, finishedChallenge(false))
        idle()
        assertNull(reviewDialog(activity))
        collaborator.onChallengeResultInerstitialDestory(activity, finishedChallenge(true))
        idle()
        assertTrue(prefs.getBoolean("challenge_result_review_service_is_reviewed", false))
        shadowOf(activity).clearNextStartedActivities()
        tap(reviewDialog(activity)!!, R.id.review_no)
        assertTrue(prefs.getBoolean("review_service_is_declined", false))
        assertFalse(prefs.getBoolean("review_service_is_rated", false))
        assertNull(reviewDialog(activity))
        assertNull(shadowOf(activity).nextStartedActivity)
        collaborator.onChallengeResultInerstitialDestory(activity, finishedChallenge(true))
        idle()
        assertNull(reviewDialog(activity))
    }

    @Test
    fun yesWithoutAStoreExplainsInsteadOfOpening() {
        val activity = startRoot()
        ExternalAccessExternalCollaborator().openReviewDialog(activity)
        idle()
        shadowOf(activity).clearNextStartedActivities()
        tap(reviewDialog(activity)!!, R.id.review_yes)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.qk_review_service_enable_google_play),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertNull(reviewDialog(activity))
    }
}
