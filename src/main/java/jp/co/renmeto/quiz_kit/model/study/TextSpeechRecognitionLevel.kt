/*
 * Setting for how strictly spoken input must match; it shares labels with TegakiRecognitionLevel
 * but keeps its own key, with NORMAL as the default.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.settings.storedSetting

/** How closely spoken input must match the answer to count as it. */
enum class TextSpeechRecognitionLevel(val resID: Int) {
    LOOSE(R.string.qk_settings_recognition_level_loose),
    NORMAL(R.string.qk_settings_recognition_level_normal),
    STRICT(R.string.qk_settings_recognition_level_strict);

    companion object {
        val KEY: String = TextSpeechRecognitionLevel::class.java.name

        fun currentValue(context: Context): TextSpeechRecognitionLevel = storedSetting(context, KEY, NORMAL)
    }
}
