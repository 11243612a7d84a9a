/*
 * Drives local notifications end to end under Robolectric. Scheduling puts an alarm in the shadow
 * AlarmManager, firing it posts a notification, and tapping replays the notification's content
 * intent into RootStudyActivity. The helpers follow that path: fire() needs exactly one scheduled
 * alarm and one posted notification, and tap() builds the root screen from the saved intent. A
 * notification whose info shows a dialog skips the alarm and is put straight into the starting
 * intent.
 */
package jp.co.renmeto.quiz_kit.local_notification

import android.Manifest
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.quiz.util.AppHolder
import app.quizintent.QuizIntents
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.challenge.quiz.DeepLinkQuiz
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LocalNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use fetches the shadow again.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Posting notifications needs this runtime permission on newer Android versions, so it is
     * granted before each test.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Fires the only alarm and returns the notification that it posted. */
    private fun fire(): Notification {
        // single() fails when zero or several alarms are scheduled, so each test must leave
        // exactly one.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        idle()
        // The posted notifications are checked the same way.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
    }

    /**
     * A missing extra gives the string "null", because toString is called on a null value.
     */
    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    /** Taps the notification: its content intent starts the root screen. */
    private fun tap(notification: Notification): RootStudyActivity {
        // savedIntent is the intent wrapped by the PendingIntent; it is checked to target the root
        // screen and then used to launch it.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(RootStudyActivity::class.java.name, open.component!!.className)
        return Robolectric.buildActivity(RootStudyActivity::class.java, open).setup().get()
    }

    @Test
    fun scheduledQuizNotificationIsPostedAndOpensItsQuiz() {
        // Takes the last loaded quiz of a real category, so both IDs come from the data set.
        val quiz = AppHolder.model.findQuizCategoryByID("kanji_yomi")!!.quizzes.loadedQuizzes.last()
        val info = LocalNotificationInfo("review", "復習の時間", "漢字の読みを解こう", quiz.quizCategory.id, quiz.id)
        // The 5000 ms trigger time is read back unchanged from the scheduled alarm.
        assertTrue(QuizApplication.getInstance().localNotificationService.schedule(info, 5000L))
        assertEquals(5000L, alarms.scheduledAlarms.single().triggerAtTime)
        val notification = fire()
        assertEquals("復習の時間", notification.text(Notification.EXTRA_TITLE))
        assertEquals("漢字の読みを解こう", notification.text(Notification.EXTRA_TEXT))
        val root = tap(notification)
        // The root screen passes the quiz on by starting ChallengeActivity, and QuizIntents reads
        // it back as a DeepLinkQuiz with the same ID.
        val started = shadowOf(root).nextStartedActivity
        assertEquals(ChallengeActivity::class.java.name, started.component!!.className)
        val opened = QuizIntents.getQuiz(root, started)
        assertTrue(opened is DeepLinkQuiz)
        assertEquals(quiz.id, opened.id)
    }

    @Test
    fun closingTheRootScreenSetsAReminderThatOpensIt() {
        // Closing the root screen is enough to schedule the reminder.
        Robolectric.buildActivity(RootStudyActivity::class.java).setup().pause().stop().destroy()
        // More than 23 hours ahead: 23 * 3600_000 ms is 82,800,000 ms.
        assertTrue(alarms.scheduledAlarms.single().triggerAtTime > System.currentTimeMillis() + 23 * 3600_000L)
        val notification = fire()
        assertEquals("クイズキット", notification.text(Notification.EXTRA_TITLE))
        assertEquals("今日もクイズで学習しましょう！", notification.text(Notification.EXTRA_TEXT))
        // The reminder names no quiz, so the root screen starts nothing further.
        assertNull(shadowOf(tap(notification)).nextStartedActivity)
    }

    @Test
    fun dialogNotificationOpensItsLinkOnce() {
        // With showsDialog set, the root screen shows the text as a dialog message with the two
        // button titles.
        val info = LocalNotificationInfo("news", "お知らせ", "新しい問題集", showsDialog = true,
            positiveButtonTitle = "見る", negativeButtonTitle = "閉じる", url = "https://example.com/news")
        val controller = Robolectric.buildActivity(RootStudyActivity::class.java,
            info.putTo(Intent(app, RootStudyActivity::class.java))).setup()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("新しい問題集", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button starts an activity whose data is the url.
        assertEquals("https://example.com/news", shadowOf(controller.get()).nextStartedActivity.dataString)
        // The screen rebuilt with the same intent does not show it again.
        controller.recreate()
        idle()
        // An identity check: the latest dialog is still the first one, so recreate showed no new
        // dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === dialog)
    }
}
