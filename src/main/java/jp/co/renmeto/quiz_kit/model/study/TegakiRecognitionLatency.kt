/*
 * Setting for how long handwriting rests before recognition, stored under the enum's class name
 * and read back with NORMAL as the default.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.settings.storedSetting

/** How long handwriting rests before it is recognised. */
enum class TegakiRecognitionLatency(val millis: Int) {
    SHORT(500),
    NORMAL(1000),
    LONG(1500);

    /** For example "1.5秒". */
    fun getName(context: Context): CharSequence =
        context.getString(R.string.qk_settings_tegaki_recognition_latency_format, millis / 1000f)

    companion object {
        // Because the key is the fully qualified class name, renaming or moving this enum changes
        // the key, and stored choices then read as NORMAL.
        val KEY: String = TegakiRecognitionLatency::class.java.name

        fun currentValue(context: Context): TegakiRecognitionLatency = storedSetting(context, KEY, NORMAL)
    }
}
