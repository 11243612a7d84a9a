package jp.co.renmeto.quiz_kit.view.setting

import android.os.Bundle
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature

/**
 * Sound settings, followed by the ad settings and the StudyCast connection switch unless only the
 * sound settings were asked for.
 */
class SoundSettingsFragment : BaseSoundSettingsFragment() {

    override fun addSubclassPreferences(root: PreferenceScreen) {
        addSoundSettings(root, true)
        // Missing arguments count as the full settings.
        if (arguments?.getBoolean(ARG_SOUND_ONLY) != true) {
            addAdSettings(root)
            // The base class's listener turns the connection off or on and closes the screen.
            StudyCastConnectionFeature.connection?.let { connection ->
                root.addPreference(SwitchPreferenceCompat(root.context).apply {
                    setKey(connection.sharedPreferencesOnOffKey)
                    setTitle(R.string.qk_settings_study_cast_connection)
                    // A default value applies only while the key has no stored value.
                    setDefaultValue(connection.isConnecting(root.context))
                })
            }
        }
    }

    companion object {
        private const val ARG_SOUND_ONLY = "soundOnly"

        fun newInstance(soundOnly: Boolean) = SoundSettingsFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_SOUND_ONLY, soundOnly) }
        }
    }
}
