/*
 * Shows ShareMenuDialog over the launched root activity and clicks its buttons in turn. It checks
 * that the host's listeners each run once, that more-apps starts a web intent carrying the package
 * name, and that review adds a fragment tagged "ReviewDialog". idle() after show and each click
 * runs the queued main-looper work, such as fragment transactions, before the asserts.
 */
package app.quiz.share

import android.view.View
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.study.activity.idle
import jp.co.renmeto.quiz_kit.view.study.activity.launchApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareMenuDialogTest {

    @Test
    fun buttonsRunTheHostsListenersAndOpenReviewAndMoreApps() {
        val activity = launchApp().get()
        var others = 0
        var closed = 0
        val menu = ShareMenuDialog().apply {
            setMessage("合格おめでとう！")
            setOnOthersListener { others++ }
            setOnDismissListener { closed++ }
        }
        menu.show(activity.supportFragmentManager, "share")
        // The DialogFragment creates its dialog only once the transaction runs, so menu.dialog
        // would be null without this.
        idle()
        val dialog = menu.dialog!!
        fun click(id: Int) {
            dialog.findViewById<View>(id).performClick()
            idle()
        }
        assertEquals("合格おめでとう！", dialog.findViewById<TextView>(R.id.qk_share_menu_message).text.toString())

        click(R.id.qk_share_menu_others)
        assertEquals(1, others)

        click(R.id.qk_share_menu_more_apps)
        // The more-apps link carries this app's package name as app_id.
        assertEquals("https://example.com/apps?app_id=jp.co.renmeto.quiz_kit", shadowOf(activity).nextStartedActivity.dataString)

        // The app's external-access collaborator asks with its review dialog.
        click(R.id.qk_share_menu_review)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ReviewDialog"))

        // Close both dismisses the dialog and fires the dismiss listener exactly once.
        click(R.id.qk_share_menu_close)
        assertEquals(1, closed)
        assertFalse(dialog.isShowing)
    }
}
