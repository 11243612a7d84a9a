/*
 * Builds a settings screen of sound and ad preferences and reacts to their changes while the
 * fragment is resumed. onCreatePreferences creates an empty screen and lets the subclass fill it
 * through addSubclassPreferences, which can call addSoundSettings and addAdSettings. Each create
 * helper builds one preference whose key the shared-preference listener later matches. On a
 * change, the listener refreshes that preference's summary and applies the new value through
 * GR.instance(), AdSoundOnOffSetting or the StudyCast connection. The listener is registered in
 * onResume and removed in onPause.
 */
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
     * Handed out by getClickLocker; onResume unlocks it, so a lock held when the fragment left the
     * foreground does not outlast it.
     */
    private val clickLocker = ClickLocker()

    /**
     * Run at the end of every change notification, after the key-specific handling, whether or not
     * the key matched a case.
     */
    private val pendingTasks: MutableList<() -> Unit> = mutableListOf()

    /**
     * Receives the new, still empty screen before it is installed; the order of the subclass's add
     * calls is the on-screen order.
     */
    protected abstract fun addSubclassPreferences(root: PreferenceScreen)

    /**
     * Subclass preferences are added to the screen before it is handed to the fragment, so they sit above
     * anything added afterwards.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val root = preferenceManager.createPreferenceScreen(preferenceManager.context)
        addSubclassPreferences(root)
        preferenceScreen = root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registration in onResume, so settings changed while paused get no summary
        // refresh or sound update from this fragment.
        preferenceManager.sharedPreferences
            ?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences
            ?.registerOnSharedPreferenceChangeListener(preferenceListener)
        clickLocker.unlock()
    }

    /**
     * The sound category holds the on/off switch, BGM volume and SE volume, plus question sound
     * volume only when QuestionSoundFeature is enabled.
     */
    protected fun addSoundSettings(root: PreferenceScreen, hasAboutMannerMode: Boolean) {
        val category = PreferenceCategory(root.context).apply { setTitle(R.string.qk_setting_sound_setting) }
        // The category joins root before its children are added, so they go into a group already
        // in the screen's hierarchy.
        root.addPreference(category)
        category.addPreference(createGrSoundPreference(root.context))
        category.addPreference(createBgmVolumePreference(root.context))
        category.addPreference(createSeVolumePreference(root.context))
        if (QuestionSoundFeature.enabled()) {
            category.addPreference(createQuestionSoundVolumePreference(root.context))
        }
        // The manner-mode note appears only when requested and its string is not blank. It is a
        // non-selectable nested screen showing just the summary, added to root after the category
        // rather than inside it.
        if (hasAboutMannerMode) {
            val aboutMannerMode = root.context.getString(R.string.qk_settings_sound_abount_manner_mode)
            if (aboutMannerMode.isNotBlank()) {
                val preference = preferenceManager.createPreferenceScreen(root.context)
                preference.setSummary(R.string.qk_settings_sound_abount_manner_mode)
                preference.isSelectable = false
                root.addPreference(preference)
            }
        }
    }

    protected fun addAdSettings(root: PreferenceScreen) {
        // When Ad.enabled is false nothing is added; otherwise the category is attached to root
        // first and then receives the ad sound switch.
        if (Ad.enabled) {
            PreferenceCategory(root.context)
                .apply { setTitle(R.string.qk_setting_other_settings) }
                .also(root::addPreference)
                .addPreference(createAdSoundPreference(root.context))
        }
    }

    /**
     * Summary and default both come from SESoundVolume.currentValue, so with nothing stored the
     * list shows the current setting; entries and entry values pair up by index.
     */
    private fun createSeVolumePreference(context: Context): ListPreference {
        return ListPreference(context).apply {
            setKey(SESoundVolume::class.java.name)
            setTitle(R.string.qk_settings_sound_se_volume)
            setSummary(SESoundVolume.currentValue(context).nameResID)
            setDefaultValue(SESoundVolume.currentValue(context).toString())
            setEntries(SESoundVolume.entryStrings(context))
            setEntryValues(SESoundVolume.valueStrings())
        }
    }

    private fun createQuestionSoundVolumePreference(context: Context): ListPreference {
        return ListPreference(context).apply {
            setKey(QuestionSoundVolume::class.java.name)
            setTitle(R.string.qk_settings_sound_question_sound_volume)
            setSummary(QuestionSoundVolume.currentValue(context).nameResID)
            setDefaultValue(QuestionSoundVolume.currentValue(context).toString())
            setEntries(QuestionSoundVolume.entryStrings(context))
            setEntryValues(QuestionSoundVolume.valueStrings())
        }
    }

    /**
     * The listener's "GR#isSoundOn" case casts the found preference to SwitchPreferenceCompat, so
     * this key must stay on a switch.
     */
    private fun createGrSoundPreference(context: Context): SwitchPreferenceCompat {
        return SwitchPreferenceCompat(context).apply {
            setKey("GR#isSoundOn")
            setTitle(R.string.qk_settings_sound_on_off)
            setDefaultValue(GR.instance().isSoundOn)
            setSummaryOn(R.string.qk_settings_sound_on)
            setSummaryOff(R.string.qk_settings_sound_off)
        }
    }

    private fun createBgmVolumePreference(context: Context): ListPreference {
        return ListPreference(context).apply {
            setKey(BGMSoundVolume::class.java.name)
            setTitle(R.string.qk_settings_sound_bgm_volume)
            setSummary(BGMSoundVolume.currentValue(context).nameResID)
            setDefaultValue(BGMSoundVolume.currentValue(context).toString())
            setEntries(BGMSoundVolume.entryStrings(context))
            setEntryValues(BGMSoundVolume.valueStrings())
        }
    }

    /**
     * Matched by the listener's "AdSoundOnOffSetting#isOn" case; the default mirrors
     * AdSoundOnOffSetting.isOn.
     */
    private fun createAdSoundPreference(context: Context): SwitchPreferenceCompat {
        return SwitchPreferenceCompat(context).apply {
            setKey("AdSoundOnOffSetting#isOn")
            setTitle(R.string.qk_setting_ad_sound_on_off)
            setDefaultValue(AdSoundOnOffSetting.isOn(context))
            setSummaryOn(R.string.qk_settings_sound_on)
            setSummaryOff(R.string.qk_settings_sound_off)
        }
    }

    /**
     * Kept as a field so the same instance is registered in onResume and unregistered in onPause.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->

            val context = this@BaseSoundSettingsFragment.activity
            // With no attached activity or a null key the per-key handling is skipped, but
            // pendingTasks still run below.
            if (context != null && key != null) {
                // Null when this screen has no preference for the key, e.g. Tegaki keys the
                // subclass never added; every case then skips its work.
                val preference: Preference? = this@BaseSoundSettingsFragment.findPreference<Preference>(key)
                when (key) {
                    // The recognition cases only refresh the summary, reading the value back
                    // through currentValue rather than from sharedPreferences.
                    TegakiRecognitionLevel.KEY -> {
                        preference?.setSummary(TegakiRecognitionLevel.currentValue(context).resID)
                    }

                    TegakiRecognitionLatency.KEY -> {
                        preference?.setSummary(TegakiRecognitionLatency.currentValue(context).getName(context))
                    }

                    TextSpeechRecognitionLevel.KEY -> {
                        preference?.setSummary(TextSpeechRecognitionLevel.currentValue(context).resID)
                    }

                    // Applies the new volume, then calls stopBGM and playStudyBGM so the change is
                    // heard at once.
                    BGMSoundVolume.KEY -> {
                        if (preference != null) {
                            preference.setSummary(BGMSoundVolume.currentValue(context).nameResID)
                            GR.instance().updateVolume(context)
                            GR.instance().stopBGM()
                            GR.instance().playStudyBGM(context)
                        }
                    }

                    "GR#isSoundOn" -> {
                        // Passes the switch's checked state to setIsSoundOn, then restarts the
                        // study BGM so the new on/off state takes effect.
                        if (preference != null) {
                            GR.instance()
                                .setIsSoundOn(context, (preference as SwitchPreferenceCompat).isChecked)
                            GR.instance().stopBGM()
                            GR.instance().playStudyBGM(context)
                        }
                    }

                    // Plays the answer sound as a sample at the new SE level.
                    SESoundVolume.KEY -> {
                        if (preference != null) {
                            preference.setSummary(SESoundVolume.currentValue(context).nameResID)
                            GR.instance().oggSoundPlayer.updateVolume(context)
                            GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_question_answer_maru)
                        }
                    }

                    QuestionSoundVolume.KEY -> {
                        if (preference != null) {
                            preference.setSummary(QuestionSoundVolume.currentValue(context).nameResID)
                            GR.instance().updateVolume(context)
                            GR.instance().play(context, R.raw.qk_sample_sound)
                        }
                    }

                    "AdSoundOnOffSetting#isOn" -> {
                        // The checked state is not passed; updateAdAudioSetting works from the
                        // context alone.
                        preference?.let {
                            AdSoundOnOffSetting.updateAdAudioSetting(context)
                        }
                    }

                    else -> {
                        // key is non-null here, so a null connection never matches; on a match the
                        // switch state goes to the connection and the hosting activity finishes.
                        if (key == StudyCastConnectionFeature.connection?.sharedPreferencesOnOffKey) {
                            preference?.let {
                                val connectsToStudyCast =
                                    (preference as SwitchPreferenceCompat).isChecked
                                StudyCastConnectionFeature.connection?.updateConnectingToStudyCast(
                                    context,
                                    connectsToStudyCast
                                )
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
