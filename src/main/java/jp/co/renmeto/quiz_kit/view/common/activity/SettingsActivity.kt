/*
 * Hosts the settings screen, which holds a SoundSettingsFragment. The soundOnly flag read from the
 * intent picks both the title and what the fragment shows. The two companion starters differ only
 * in whether they set that extra.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.setting.SoundSettingsFragment

/**
 * Settings screen. The sound settings variant shows only the sound category.
 */
class SettingsActivity : CommonActivity() {

    override fun getLayoutResID(): Int = R.layout.qk_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val soundOnly = intent.getBooleanExtra(EXTRA_SOUND_ONLY, false)
        title = getString(if (soundOnly) R.string.qk_setting_sound_setting else R.string.qk_settings)
        // The fragment is added only on a fresh create. After a recreation the fragment manager
        // restores the existing one, and replacing it again would put a new fragment in its place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.qk_settings_container, SoundSettingsFragment.newInstance(soundOnly))
                .commit()
        }
    }

    companion object {
        /**
         * When this extra is absent it reads as false, and start() relies on that.
         */
        private const val EXTRA_SOUND_ONLY = "jp.co.renmeto.quiz_kit.settings.sound_only"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }

        fun startSoundSettings(activity: Activity) {
            activity.startActivity(Intent(activity, SettingsActivity::class.java).putExtra(EXTRA_SOUND_ONLY, true))
        }
    }
}
