/*
 * Drives the sound settings screen end to end under Robolectric. It launches the app, opens the
 * settings through the star menu and changes each sound preference the way a user's choice would.
 * After each change it checks the stored value, the shown summary and the live effect: the study
 * BGM restarting at the new volume, ad audio being unmuted and the BGM stopping. BgmPlayers has to
 * be built before the app launches, because its create listener only records players made after it
 * is set. The test then rebuilds and recreates the settings screen from the same intent, to check
 * that the values are kept and that only one settings fragment is present.
 */
package jp.co.renmeto.quiz_kit.view.setting

import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.settings.AdSoundOnOffSetting
import jp.co.renmeto.quiz_kit.model.settings.BGMSoundVolume
import jp.co.renmeto.quiz_kit.model.settings.QuestionSoundVolume
import jp.co.renmeto.quiz_kit.model.settings.SESoundVolume
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.common.activity.openStarMenu
import jp.co.renmeto.quiz_kit.view.study.activity.idle
import jp.co.renmeto.quiz_kit.view.study.activity.launchApp
import jp.co.renmeto.quiz_kit.view.study.activity.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Every study BGM player that Robolectric's MediaPlayer makes, to see whether the BGM plays. */
private class BgmPlayers {
    /**
     * Holds the shadow of every MediaPlayer created since the listener was set, in creation order.
     * Nothing is ever removed, so stopped players stay in the list.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    init {
        // Reports every media source as 60 seconds long with no preparation delay, so players can
        // be prepared and started without real media data.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // The listener replaces any earlier one, so only the most recently built BgmPlayers
        // records new players.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    /**
     * Counts only players of the study BGM resource that are in STARTED right now; a paused or
     * stopped player makes no difference.
     */
    val playing: Boolean
        get() = players.any { it.sourceResId == R.raw.qk_study_bgm && it.state == ShadowMediaPlayer.State.STARTED }

    /**
     * Takes the most recently created started BGM player, which after a restart is the new one.
     * last throws NoSuchElementException when none is started, so check playing first.
     */
    val volume: Float
        get() = players.last { it.sourceResId == R.raw.qk_study_bgm && it.state == ShadowMediaPlayer.State.STARTED }.leftVolume
}

@RunWith(RobolectricTestRunner::class)
class SoundSettingsFragmentTest {

    /**
     * The cast fails with ClassCastException if the container holds any other fragment type.
     */
    private fun SettingsActivity.settings() =
        supportFragmentManager.findFragmentById(R.id.qk_settings_container) as SoundSettingsFragment

    /** What the list dialog does when an entry is chosen. */
    private fun ListPreference.choose(value: String) {
        // When the change listener returns false, the stored value and the summary stay as they
        // were, just as when the list dialog is used.
        if (callChangeListener(value)) this.value = value
    }

    @Test
    fun eachSettingChangesLiveAndIsKeptForTheNextVisit() {
        // Built before launchApp so that the BGM player the root screen creates is recorded.
        val bgm = BgmPlayers()
        val rootController = launchApp()
        val root = rootController.get()
        // Clicking the settings entry starts SettingsActivity as a new intent. That intent is
        // taken from the started-activity queue and then built with open.
        root.openStarMenu().first { it.text == root.getString(R.string.qk_settings) }.performClick()
        idle()
        val intent = shadowOf(root).nextStartedActivity
        val settings = open(SettingsActivity::class.java, intent)
        val fragment = settings.settings()
        // Values are read from the default SharedPreferences, so the checks below test what was
        // persisted and not only the widget state.
        val prefs = PreferenceManager.getDefaultSharedPreferences(settings)

        val bgmVolume = fragment.findPreference<ListPreference>(BGMSoundVolume.KEY)!!
        // Before any change, the BGM volume summary shows the label for the default value.
        assertEquals("中", bgmVolume.summary)
        // The stored value is the enum's name ("LARGE"), while the summary shows that entry's
        // label.
        bgmVolume.choose("LARGE")
        assertEquals("LARGE", prefs.getString(BGMSoundVolume.KEY, null))
        assertEquals("大", bgmVolume.summary)
        // The BGM restarts at the new volume.
        assertTrue(bgm.playing)
        // The new volume is set on a newly started player, which is why volume reads the last
        // started one.
        assertEquals(BGMSoundVolume.LARGE.volume, bgm.volume)

        val seVolume = fragment.findPreference<ListPreference>(SESoundVolume.KEY)!!
        seVolume.choose("SMALL")
        assertEquals("SMALL", prefs.getString(SESoundVolume.KEY, null))
        assertEquals("小", seVolume.summary)

        val questionVolume = fragment.findPreference<ListPreference>(QuestionSoundVolume.KEY)!!
        questionVolume.choose("LARGE")
        // The question volume is read back through the model's currentValue, which checks that the
        // model parses the stored name.
        assertEquals(QuestionSoundVolume.LARGE, QuestionSoundVolume.currentValue(settings))
        assertEquals("大", questionVolume.summary)

        // Both sound switches use the same on and off summary strings.
        for (key in listOf(GR.KEY_SOUND_ON, AdSoundOnOffSetting.KEY)) {
            val switch = fragment.findPreference<SwitchPreferenceCompat>(key)!!
            assertEquals(settings.getString(R.string.qk_settings_sound_on), switch.summaryOn)
            assertEquals(settings.getString(R.string.qk_settings_sound_off), switch.summaryOff)
        }

        // Ads play muted until the ad sound switch is turned on.
        val adNetwork = Ad.getAdNetwork("AdMob")!!
        // Ads start muted because the ad sound switch defaults to off.
        assertTrue(adNetwork.isAudioMuted())
        val adSound = fragment.findPreference<SwitchPreferenceCompat>(AdSoundOnOffSetting.KEY)!!
        // performClick toggles the switch and runs its change listener. The listener both stores
        // true and unmutes the ad network.
        adSound.performClick()
        assertTrue(prefs.getBoolean(AdSoundOnOffSetting.KEY, false))
        assertFalse(adNetwork.isAudioMuted())

        // Turning the main sound switch off stores false and stops the BGM at once.
        fragment.findPreference<SwitchPreferenceCompat>(GR.KEY_SOUND_ON)!!.performClick()
        assertFalse(prefs.getBoolean(GR.KEY_SOUND_ON, true))
        assertFalse(bgm.playing)
        // Back on the study screen its sound button shows sound off.
        rootController.pause().resume()
        idle()
        val soundButton = root.toolbar.menu.findItem(R.id.qk_menu_sound_onoff)
        // The check reads which drawable resource the icon was created from, not how it looks.
        assertEquals(R.drawable.ic_volume_off_white_24dp, shadowOf(soundButton.icon).createdFromResId)

        // A later visit shows the kept values, and a recreated screen still holds one settings list.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().recreate()
        // Counts fragments by type, so a second SoundSettingsFragment added on recreation would
        // fail this check.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is SoundSettingsFragment })
        val again = controller.get().settings()
        // Both the stored value and its label are checked, because the summary is derived from the
        // value on load.
        assertEquals("LARGE", again.findPreference<ListPreference>(BGMSoundVolume.KEY)!!.value)
        assertEquals("大", again.findPreference<ListPreference>(BGMSoundVolume.KEY)!!.summary)
        assertEquals("小", again.findPreference<ListPreference>(SESoundVolume.KEY)!!.summary)
        // The switches show the states saved earlier: ad sound on and main sound off.
        assertTrue(again.findPreference<SwitchPreferenceCompat>(AdSoundOnOffSetting.KEY)!!.isChecked)
        assertFalse(again.findPreference<SwitchPreferenceCompat>(GR.KEY_SOUND_ON)!!.isChecked)
    }
}
