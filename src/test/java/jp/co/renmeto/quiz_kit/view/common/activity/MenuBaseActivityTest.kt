/*
 * Tests the star menu and the sound action of the menu-based root activity under Robolectric.
 * openStarMenu clicks the toolbar's first ImageButton, lets the main looper idle, and returns the
 * visible buttons of the dialog held by the menuDialog fragment. buttonsIn gathers those buttons
 * depth first and skips hidden subtrees. The tests then tap menu entries and check either the
 * dialog an entry shows or the intent recorded on the activity's shadow.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.settings.AdSoundOnOffSetting
import jp.co.renmeto.quiz_kit.view.setting.SoundSettingsFragment
import jp.co.renmeto.quiz_kit.view.study.activity.idle
import jp.co.renmeto.quiz_kit.view.study.activity.launchApp
import jp.co.renmeto.quiz_kit.view.study.activity.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Opens the star menu with the toolbar's navigation button and returns its visible buttons. */
internal fun MenuBaseActivity.openStarMenu(): List<Button> {
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
    // idle() lets the fragment transaction that shows the dialog run.
    idle()
    val dialog = (supportFragmentManager.findFragmentByTag("menuDialog") as DialogFragment).dialog!!
    assertTrue(dialog.isShowing)
    // The buttons are read from the dialog window's decor view, because a dialog's views are not
    // part of the activity's view tree.
    return buttonsIn(dialog.window!!.decorView)
}

private fun buttonsIn(view: View): List<Button> = when {
    // A hidden view drops its whole subtree, including any visible children.
    view.visibility != View.VISIBLE -> emptyList()
    view is Button -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { buttonsIn(view.getChildAt(it)) }
    else -> emptyList()
}

@RunWith(RobolectricTestRunner::class)
class MenuBaseActivityTest {

    @Test
    fun starMenuShowsItsButtonsAndEachStartsItsScreen() {
        val root = launchApp().get()
        // tap() opens the menu anew each time, because every entry closes it. It returns the
        // started intent, or null when the entry shows a dialog instead.
        fun tap(label: String): Intent? {
            root.openStarMenu().first { it.text == label }.performClick()
            idle()
            assertNull("menu closes after $label", root.supportFragmentManager.findFragmentByTag("menuDialog"))
            return shadowOf(root).nextStartedActivity
        }
        fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

        val buttons = root.openStarMenu()
        assertEquals(listOf("認定証", "設定", "よくある質問", "お問い合わせ", "レビューで応援する", "友だちにすすめる",
            "このアプリについて", "プライバシーポリシー", "閉じる"), buttons.map { it.text.toString() })
        // The last button only closes the menu and starts nothing.
        buttons.last().performClick()
        idle()
        assertNull(root.supportFragmentManager.findFragmentByTag("menuDialog"))

        assertNull(tap("認定証"))
        // The certificate entry shows an AlertDialog titled with the model's certificate title.
        assertEquals(AppHolder.model.awardCertificate!!.title, shadowOf(latestDialog()).title)

        val settings = open(SettingsActivity::class.java, tap("設定"))
        assertEquals("設定", settings.title)

        val faq = tap("よくある質問")!!
        assertEquals(Intent.ACTION_VIEW, faq.action)
        // The FAQ URL gets the app_id query parameter appended.
        assertEquals("https://example.com/faq?app_id=jp.co.renmeto.quiz_kit", faq.dataString)

        assertNull(tap("お問い合わせ"))
        val inquiry = latestDialog()
        assertEquals(root.getString(R.string.qk_mail_inquiry_ask), shadowOf(inquiry).message)
        // Accepting the inquiry dialog starts a SENDTO mail intent whose body includes the version
        // line.
        inquiry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val mail = shadowOf(root).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("version: 1.0\n"))

        // The external-access collaborator asks with its review dialog.
        assertNull(tap("レビューで応援する"))
        // The review entry shows a DialogFragment tagged ReviewDialog instead of starting an
        // activity.
        val review = root.supportFragmentManager.findFragmentByTag("ReviewDialog") as DialogFragment
        assertTrue(review.dialog!!.isShowing)
        review.dismiss()
        idle()

        val share = tap("友だちにすすめる")!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT. This typed form of
        // getParcelableExtra needs API 33 or later.
        val send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("クイズキットで勉強しています！"))

        assertNull(tap("このアプリについて"))
        assertEquals("このアプリについて", shadowOf(latestDialog()).title)

        val policy = tap("プライバシーポリシー")!!
        // The privacy policy intent is pinned to the Chrome package, with app_id and version added
        // to the URL.
        assertEquals("com.android.chrome", policy.`package`)
        assertEquals("https://example.com/privacy?app_id=jp.co.renmeto.quiz_kit&version=1.0", policy.dataString)
    }

    @Test
    fun soundButtonOpensTheSoundSettingsOnly() {
        val root = launchApp().get()
        // performIdentifierAction runs the menu item as if it had been selected, without opening
        // any menu.
        root.toolbar.menu.performIdentifierAction(R.id.qk_menu_sound_onoff, 0)
        val settings = open(SettingsActivity::class.java, shadowOf(root).nextStartedActivity)
        assertEquals(root.getString(R.string.qk_setting_sound_setting), settings.title)
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.qk_settings_container) as SoundSettingsFragment
        assertNotNull(fragment.findPreference(GR.KEY_SOUND_ON))
        // The sound key is present and the ad sound key is absent, so this screen holds only the
        // sound settings.
        assertNull("sound only: no ad settings", fragment.findPreference(AdSoundOnOffSetting.KEY))
    }
}
