package jp.co.renmeto.quiz_kit.model.settings

import android.content.Context
import androidx.preference.PreferenceManager
import jp.co.renmeto.app_kit.ad.Ad

/**
 * The "ad sound" switch of the settings screen. Ads play muted unless it is on.
 */
object AdSoundOnOffSetting {
    const val KEY = "AdSoundOnOffSetting#isOn"

    /**
     * Defaults to false, so ads stay muted until the user turns the sound on.
     */
    fun isOn(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false)

    /** Hands the switch's state to every registered ad network. */
    fun updateAdAudioSetting(context: Context) {
        val muted = !isOn(context)
        // Every registered network gets the same muted flag.
        Ad.adNetworks.forEach { it.setAudioMuted(muted) }
    }
}
