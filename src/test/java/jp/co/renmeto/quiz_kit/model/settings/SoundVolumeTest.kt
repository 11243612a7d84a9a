package jp.co.renmeto.quiz_kit.model.settings

import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sound switch and the volume steps of the settings screen are kept in the default
 * preferences, and GR and the volume settings read them back.
 */
@RunWith(RobolectricTestRunner::class)
class SoundVolumeTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun openSettings(): PreferenceFragmentCompat {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.qk_settings_container) as PreferenceFragmentCompat
    }

    @Test
    fun soundSwitchAndVolumesPersist() {
        assertTrue(GR.instance().isSoundOn)
        val settings = openSettings()
        settings.findPreference<SwitchPreferenceCompat>(GR.KEY_SOUND_ON)!!.performClick()
        assertFalse(GR.instance().isSoundOn)
        settings.findPreference<ListPreference>(BGMSoundVolume.KEY)!!.value = "SMALL"
        settings.findPreference<ListPreference>(SESoundVolume.KEY)!!.value = "MEDIUM"

        assertEquals(0.1f, BGMSoundVolume.currentValue(app).volume, 0f)
        assertEquals(0.6f, SESoundVolume.currentValue(app).volume, 0f)
        // A new settings screen shows what was stored.
        val again = openSettings()
        assertFalse(again.findPreference<SwitchPreferenceCompat>(GR.KEY_SOUND_ON)!!.isChecked)
        assertEquals("小", again.findPreference<ListPreference>(BGMSoundVolume.KEY)!!.summary)
        assertEquals("MEDIUM", again.findPreference<ListPreference>(SESoundVolume.KEY)!!.value)
    }

    @Test
    fun volumesDefaultUntilAStepIsStored() {
        assertEquals(listOf<SoundVolume>(BGMSoundVolume.MEDIUM, SESoundVolume.LARGE, QuestionSoundVolume.LARGE),
            listOf(BGMSoundVolume.currentValue(app), SESoundVolume.currentValue(app), QuestionSoundVolume.currentValue(app)))
        // A value that names no step reads as the default.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(QuestionSoundVolume.KEY, "LOUD").commit()
        assertEquals(QuestionSoundVolume.LARGE, QuestionSoundVolume.currentValue(app))
        GR.instance().toggleSoundOn(app)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(GR.KEY_SOUND_ON, true))
    }
}
