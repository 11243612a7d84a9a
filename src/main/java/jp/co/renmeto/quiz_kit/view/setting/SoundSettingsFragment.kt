package jp.co.renmeto.quiz_kit.view.setting

import android.os.Bundle
import androidx.preference.PreferenceScreen

/**
 * Sound settings, followed by the ad settings unless only the sound settings were asked for.
 */
class SoundSettingsFragment : BaseSoundSettingsFragment() {

    override fun addSubclassPreferences(root: PreferenceScreen) {
        addSoundSettings(root, true)
        if (arguments?.getBoolean(ARG_SOUND_ONLY) != true) {
            addAdSettings(root)
        }
    }

    companion object {
        private const val ARG_SOUND_ONLY = "soundOnly"

        fun newInstance(soundOnly: Boolean) = SoundSettingsFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_SOUND_ONLY, soundOnly) }
        }
    }
}
