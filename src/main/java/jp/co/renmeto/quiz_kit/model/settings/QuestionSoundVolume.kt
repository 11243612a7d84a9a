/*
 * Question volume steps are 0.3, 0.6 and 1.0, and currentValue falls back to LARGE when nothing
 * matches. entryStrings and valueStrings both follow values() order, so each label pairs by index
 * with its stored name.
 */
package jp.co.renmeto.quiz_kit.model.settings

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/** Question sound volume, chosen on the sound settings screen. */
enum class QuestionSoundVolume(override val nameResID: Int, override val volume: Float) : SoundVolume {
    SMALL(R.string.qk_settings_sound_volume_small, 0.3f),
    MEDIUM(R.string.qk_settings_sound_volume_medium, 0.6f),
    LARGE(R.string.qk_settings_sound_volume_large, 1.0f);

    companion object {
        val KEY: String = QuestionSoundVolume::class.java.name

        fun currentValue(context: Context): QuestionSoundVolume = storedSetting(context, KEY, LARGE)

        fun entryStrings(context: Context) = SoundVolume.entryStrings(context, values())

        fun valueStrings() = SoundVolume.valueStrings(values())
    }
}
