package jp.co.renmeto.quiz_kit.model.settings

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.gms.ads.MobileAds
import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdSoundOnOffSettingTest {

    private fun assertAdsMuted(muted: Boolean) {
        assertEquals(muted, Ad.getAdNetwork("AdMob")!!.isAudioMuted())
        assertEquals(muted, MobileAds.isAppMuted())
        assertEquals(if (muted) 0f else 1f, MobileAds.getAppVolume(), 0f)
    }

    @Test
    fun adSoundSwitchUnmutesAndMutesTheAds() {
        // The switch starts off, and the app applies it when it starts.
        assertAdsMuted(true)

        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.qk_settings_container) as PreferenceFragmentCompat
        val switch = settings.findPreference<SwitchPreferenceCompat>(AdSoundOnOffSetting.KEY)!!
        switch.performClick()
        assertAdsMuted(false)
        switch.performClick()
        assertAdsMuted(true)
    }
}
