/*
 * BGM steps are quieter than the other channels, at 0.1, 0.25 and 0.5. currentValue reads the step
 * name stored under KEY and falls back to MEDIUM when no name or an unknown one is stored.
 */
package jp.co.renmeto.quiz_kit.model.settings

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/** BGM volume, chosen on the sound settings screen. */
enum class BGMSoundVolume(override val nameResID: Int, override val volume: Float) : SoundVolume {
    SMALL(R.string.qk_settings_sound_volume_small, 0.1f),
    MEDIUM(R.string.qk_settings_sound_volume_medium, 0.25f),
    LARGE(R.string.qk_settings_sound_volume_large, 0.5f);

    companion object {
        val KEY: String = BGMSoundVolume::class.java.name

        fun currentValue(context: Context): BGMSoundVolume = storedSetting(context, KEY, MEDIUM)

        fun entryStrings(context: Context) = SoundVolume.entryStrings(context, values())

        fun valueStrings() = SoundVolume.valueStrings(values())
    }
}
