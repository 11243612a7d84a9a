package app.quiz.share

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.external_access.ExternalAccessExternalCollaborator
import jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareMenuDialogTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        idle()
    }

    private fun startRoot() = Robolectric.buildActivity(RootStudyActivity::class.java).also {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        it.setup()
    }

    @Test
    fun buttonsStartTheirIntentsAfterARotation() {
        // The review button goes to the collaborator; the external-access one shows the review dialog.
        QuizApplication::class.java.getDeclaredField("externalCollaborator").apply { isAccessible = true }
            .set(app, ExternalAccessExternalCollaborator())
        val controller = startRoot()
        var closed = 0
        ShareMenuDialog().apply {
            setMessage("合格おめでとう！")
            setOnDismissListener { closed++ }
        }.show(controller.get().supportFragmentManager, "share")
        idle()
        controller.recreate()
        idle()
        val activity = controller.get()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("share") as ShareMenuDialog).dialog!!
        assertEquals("合格おめでとう！", dialog.findViewById<TextView>(R.id.qk_share_menu_message).text.toString())

        click(dialog, R.id.qk_share_menu_others)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("クイズキットで勉強しています！\nhttps://play.google.com/store/apps/details?id=jp.co.renmeto.quiz_kit",
            send.getStringExtra(Intent.EXTRA_TEXT))

        click(dialog, R.id.qk_share_menu_more_apps)
        assertEquals("https://example.com/apps?app_id=jp.co.renmeto.quiz_kit", shadowOf(activity).nextStartedActivity.dataString)

        click(dialog, R.id.qk_share_menu_review)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ReviewDialog"))

        click(dialog, R.id.qk_share_menu_close)
        assertEquals(1, closed)
        assertFalse(dialog.isShowing)
        assertNull(activity.supportFragmentManager.findFragmentByTag("share"))
    }

    @Test
    fun hostListenerReplacesTheShareSheetAndHiddenPartsStayHidden() {
        val activity = startRoot().get()
        var others = 0
        val menu = ShareMenuDialog().apply {
            setOnOthersListener { others++ }
            setShowMoreApps(false)
        }
        menu.show(activity.supportFragmentManager, "share")
        idle()
        val dialog = menu.dialog!!
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.qk_share_menu_message).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.qk_share_menu_more_apps).visibility)
        shadowOf(activity).clearNextStartedActivities()
        click(dialog, R.id.qk_share_menu_others)
        assertEquals(1, others)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
