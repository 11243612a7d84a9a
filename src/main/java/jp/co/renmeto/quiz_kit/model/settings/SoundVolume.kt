package jp.co.renmeto.quiz_kit.model.settings

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * One volume step of a sound channel. The settings list stores the step's name in the default
 * preferences under the enum's class name (its KEY).
 */
interface SoundVolume {
    val nameResID: Int
    val volume: Float

    companion object {
        /**
         * entryStrings and valueStrings take the same array, so display names line up with stored
         * names by index.
         */
        fun entryStrings(context: Context, values: Array<out SoundVolume>): Array<CharSequence> =
            values.map { context.getString(it.nameResID) }.toTypedArray()

        fun valueStrings(values: Array<out Enum<*>>): Array<CharSequence> =
            values.map { it.name }.toTypedArray()
    }
}

/** The enum constant stored under key in the default preferences, or default when none matches. */
internal inline fun <reified T : Enum<T>> storedSetting(context: Context, key: String, default: T): T {
    // The constant is stored by name, so renaming a constant resets that choice to the default.
    val name = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)
    return enumValues<T>().firstOrNull { it.name == name } ?: default
}
