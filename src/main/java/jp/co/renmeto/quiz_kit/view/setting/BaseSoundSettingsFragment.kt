package jp.co.renmeto.quiz_kit.view.setting

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.QuestionSoundFeature
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature
import jp.co.renmeto.quiz_kit.model.settings.AdSoundOnOffSetting
import jp.co.renmeto.quiz_kit.model.settings.BGMSoundVolume
import jp.co.renmeto.quiz_kit.model.settings.QuestionSoundVolume
import jp.co.renmeto.quiz_kit.model.settings.SESoundVolume
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLatency
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.model.study.TextSpeechRecognitionLevel
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * Fragment for sound settings.
 */
abstract class BaseSoundSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Shared with subclasses through getClickLocker(); onResume unlocks it each time the fragment
     * comes back to the foreground.
     */
    private val clickLocker = ClickLocker()

    /**
     * Each task runs after every shared-preference change, whether or not the key matched a branch
     * below.
     */
    private val pendingTasks: MutableList<() -> Unit> = mutableListOf()

    protected abstract fun addSubclassPreferences(root: PreferenceScreen)

    /**
     * Subclass preferences are added to the screen before it is handed to z(), so they sit above
     * anything added afterwards.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val root = preferenceManager.createPreferenceScreen(preferenceManager.context)
        addSubclassPreferences(root)
        z(root)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so changes made while paused
        // never reach the listener.
        p().y()
            ?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onResume() {
        super.onResume()
        p().y()
            ?.registerOnSharedPreferenceChangeListener(preferenceListener)
        // Unlocking happens on every resume, so a click that left the fragment does not stay
        // locked when the user returns.
        clickLocker.unlock()
    }

    /**
     * Order sets the on-screen order: sound on/off, BGM volume, SE volume, then question volume
     * only when that feature is enabled.
     */
    protected fun addSoundSettings(root: PreferenceScreen, hasAboutMannerMode: Boolean) {
        val category = PreferenceCategory(root.context).apply { y0(R.string.qk_setting_sound_setting) }
        root.F0(category)
        category.F0(createGrSoundPreference(root.context))
        category.F0(createBgmVolumePreference(root.context))
        category.F0(createSeVolumePreference(root.context))
        if (QuestionSoundFeature.enabled()) {
            category.F0(createQuestionSoundVolumePreference(root.context))
        }
        if (hasAboutMannerMode) {
            val aboutMannerMode = root.context.getString(R.string.qk_settings_sound_abount_manner_mode)
            // A blank string means there is no manner-mode note to show, so no row is added.
            if (aboutMannerMode.isNotBlank()) {
                val preference = preferenceManager.createPreferenceScreen(root.context)
                preference.v0(R.string.qk_settings_sound_abount_manner_mode)
                // The row only displays text, and with this flag false it cannot be selected.
                preference.u0(false)
                root.F0(preference)
            }
        }
    }

    protected fun addAdSettings(root: PreferenceScreen) {
        // The category exists only to hold the ad sound switch, so it is left out entirely when
        // ads are disabled.
        if (Ad.getEnabled()) {
            PreferenceCategory(root.context)
                .apply { y0(R.string.qk_setting_other_settings) }
                .also(root::F0)
                .F0(createAdSoundPreference(root.context))
        }
    }

    private fun createSeVolumePreference(context: Context): ListPreference {
        return ListPreference(context).apply {
            p0(SESoundVolume::class.java.name)
            y0(R.string.qk_settings_sound_se_volume)
            v0(SESoundVolume.currentValue(context).nameResID)
            // The stored value is the setting's string form, which has to match an entry produced
            // by valueStrings().
            l0(SESoundVolume.currentValue(context).toString())
            R0(SESoundVolume.entryStrings(context))
            S0(SESoundVolume.valueStrings())
        }
    }

    private fun createQuestionSoundVolumePreference(context: Context): ListPreference {
        return ListPreference(context).apply {
            p0(QuestionSoundVolume::class.java.name)
            y0(R.string.qk_settings_sound_question_sound_volume)
            v0(QuestionSoundVolume.currentValue(context).nameResID)
            l0(QuestionSoundVolume.currentValue(context).toString())
            R0(QuestionSoundVolume.entryStrings(context))
            S0(QuestionSoundVolume.valueStrings())
        }
    }

    private fun createGrSoundPreference(context: Context): SwitchPreferenceCompat {
        return SwitchPreferenceCompat(context).apply {
            // This literal key must match the "GR#isSoundOn" branch in preferenceListener, or
            // toggling it has no effect.
            p0("GR#isSoundOn")
            y0(R.string.qk_settings_sound_on_off)
            l0(GR.i().isSoundOn)
            N0(R.string.qk_settings_sound_on)
            N0(R.string.qk_settings_sound_off)
        }
    }

    private fun createBgmVolumePreference(context: Context): ListPreference {
        return ListPreference(context).apply {
            p0(BGMSoundVolume::class.java.name)
            y0(R.string.qk_settings_sound_bgm_volume)
            v0(BGMSoundVolume.currentValue(context).nameResID)
            l0(BGMSoundVolume.currentValue(context).toString())
            R0(BGMSoundVolume.entryStrings(context))
            S0(BGMSoundVolume.valueStrings())
        }
    }

    private fun createAdSoundPreference(context: Context): SwitchPreferenceCompat {
        return SwitchPreferenceCompat(context).apply {
            // This literal key must match the "AdSoundOnOffSetting#isOn" branch in
            // preferenceListener.
            p0("AdSoundOnOffSetting#isOn")
            y0(R.string.qk_setting_ad_sound_on_off)
            l0(AdSoundOnOffSetting.isOn(context))
            N0(R.string.qk_settings_sound_on)
            N0(R.string.qk_settings_sound_off)
        }
    }

    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->

            val context = this@BaseSoundSettingsFragment.activity
            // With no activity, or a null key, the when is skipped, but pendingTasks below still
            // run.
            if (context != null && key != null) {
                // The preference can be null when a key was written elsewhere and has no row on
                // this screen; each branch checks for that.
                val preference: Preference? = this@BaseSoundSettingsFragment.a(key)
                when (key) {
                    TegakiRecognitionLevel.KEY -> {
                        preference?.v0(TegakiRecognitionLevel.currentValue(context).resID)
                    }

                    TegakiRecognitionLatency.KEY -> {
                        preference?.w0(TegakiRecognitionLatency.currentValue(context).getName(context))
                    }

                    TextSpeechRecognitionLevel.KEY -> {
                        preference?.v0(TextSpeechRecognitionLevel.currentValue(context).resID)
                    }

                    BGMSoundVolume.KEY -> {
                        if (preference != null) {
                            preference.v0(BGMSoundVolume.currentValue(context).nameResID)
                            GR.i().updateVolume(context)
                            // Restarting the BGM applies the new volume at once and lets the user
                            // hear it.
                            GR.i().stopBGM()
                            GR.i().playStudyBGM(context)
                        }
                    }

                    "GR#isSoundOn" -> {
                        if (preference != null) {
                            GR.i()
                                .setIsSoundOn(context, (preference as SwitchPreferenceCompat).F0())
                            GR.i().stopBGM()
                            GR.i().playStudyBGM(context)
                        }
                    }

                    SESoundVolume.KEY -> {
                        if (preference != null) {
                            preference.v0(SESoundVolume.currentValue(context).nameResID)
                            GR.i().oggSoundPlayer.updateVolume(context)
                            // A sample effect is played so the new SE volume can be heard right
                            // away.
                            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_question_answer_maru)
                        }
                    }

                    QuestionSoundVolume.KEY -> {
                        if (preference != null) {
                            preference.v0(QuestionSoundVolume.currentValue(context).nameResID)
                            GR.i().updateVolume(context)
                            GR.i().play(context, R.raw.qk_sample_sound)
                        }
                    }

                    "AdSoundOnOffSetting#isOn" -> {
                        preference?.let {
                            AdSoundOnOffSetting.updateAdAudioSetting(context)
                        }
                    }

                    else -> {
                        // This key is known only at runtime, so it cannot be a when branch; if
                        // there is no connection, nothing matches.
                        if (key == StudyCastConnectionFeature.connection?.sharedPreferencesOnOffKey) {
                            preference?.let {
                                val connectsToStudyCast =
                                    (preference as SwitchPreferenceCompat).F0()
                                StudyCastConnectionFeature.connection?.updateConnectingToStudyCast(
                                    context,
                                    connectsToStudyCast
                                )
                                // The activity is closed after the StudyCast connection setting
                                // changes.
                                context.finish()
                            }
                        }
                    }
                }
            }

            // run pending tasks
            pendingTasks.forEach { it() }

        }

    fun getClickLocker() = clickLocker
}
