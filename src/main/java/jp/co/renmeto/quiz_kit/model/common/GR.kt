package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import androidx.annotation.RawRes
import androidx.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.settings.BGMSoundVolume
import jp.co.renmeto.quiz_kit.model.settings.QuestionSoundVolume
import jp.co.renmeto.quiz_kit.model.settings.SESoundVolume

/**
 * The app's sounds: short effects through [oggSoundPlayer], the looping study BGM and question
 * sounds. Sound on/off is kept in the default preferences under "GR#isSoundOn", the key the sound
 * settings switch writes, and the volumes come from the sound volume settings.
 */
class GR private constructor(private val appContext: Context) {

    val oggSoundPlayer = OggSoundPlayer()

    private var bgm: MediaPlayer? = null
    private var questionSound: MediaPlayer? = null

    /**
     * Read from the preferences on every access, so a change written under the same key applies at
     * once.
     */
    val isSoundOn: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(KEY_SOUND_ON, true)

    fun setIsSoundOn(context: Context, isSoundOn: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SOUND_ON, isSoundOn).apply()
    }

    fun toggleSoundOn(context: Context) {
        setIsSoundOn(context, !isSoundOn)
    }

    /** Does nothing while the BGM already plays or sound is off. */
    fun playStudyBGM(context: Context) {
        // bgm != null keeps a second call from starting a second loop.
        if (!isSoundOn || bgm != null) return
        // When no player can be made, bgm stays null, so a later call tries again.
        val player = createPlayer(context, R.raw.qk_study_bgm) ?: return
        player.isLooping = true
        // Set before updateVolume, so the new player has the current volume before it starts.
        bgm = player
        updateVolume(context)
        player.start()
    }

    fun stopBGM() {
        bgm?.run {
            stop()
            release()
        }
        // Cleared after release, since a released player cannot be used, and so playStudyBGM can
        // start a new one.
        bgm = null
    }

    /** Applies the BGM and question sound volumes to the players that are playing. */
    fun updateVolume(context: Context) {
        val bgmVolume = BGMSoundVolume.currentValue(context).volume
        bgm?.setVolume(bgmVolume, bgmVolume)
        val questionVolume = QuestionSoundVolume.currentValue(context).volume
        questionSound?.setVolume(questionVolume, questionVolume)
    }

    /** Plays a question sound at the question sound volume, stopping the previous one. */
    fun play(context: Context, @RawRes resId: Int) {
        // A resource id of 0 means there is no sound.
        if (!isSoundOn || resId == 0) return
        // The old sound is released, not just stopped. Its completion listener then never runs, so
        // the reference is replaced here.
        questionSound?.release()
        val player = createPlayer(context, resId) ?: return
        player.setOnCompletionListener {
            it.release()
            // The reference is cleared only if no newer sound has replaced this one.
            if (questionSound === it) questionSound = null
        }
        questionSound = player
        updateVolume(context)
        player.start()
    }

    private fun createPlayer(context: Context, @RawRes resId: Int): MediaPlayer? {
        return try {
            // create returns null when it fails, and some failures throw instead; both end as
            // null.
            MediaPlayer.create(context, resId)
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * Short effects played through a SoundPool at the sound-effect volume. A sound that is not
     * loaded yet plays as soon as its loading completes.
     */
    inner class OggSoundPlayer {
        /**
         * At most four effects sound at once.
         */
        private val pool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        private val soundIDs = HashMap<Int, Int>()
        private val loadedSoundIDs = HashSet<Int>()
        private val pendingSoundIDs = HashSet<Int>()
        /**
         * Read once here; a settings change applies only after updateVolume.
         */
        private var volume = SESoundVolume.currentValue(appContext).volume

        init {
            pool.setOnLoadCompleteListener { _, soundID, status ->
                if (status == 0) {
                    loadedSoundIDs.add(soundID)
                    // A play asked for during loading starts now, once.
                    if (pendingSoundIDs.remove(soundID)) start(soundID)
                }
            }
        }

        /** Loads sounds ahead, so their first play has no delay. */
        fun load(resIds: IntArray) {
            resIds.forEach { soundID(it) }
        }

        fun play(@RawRes resId: Int) {
            if (!isSoundOn || resId == 0) return
            val soundID = soundID(resId)
            // Plays asked for while a sound is still loading collapse into one.
            if (soundID in loadedSoundIDs) start(soundID) else pendingSoundIDs.add(soundID)
        }

        fun updateVolume(context: Context) {
            volume = SESoundVolume.currentValue(context).volume
        }

        /**
         * Each resource is loaded once; later calls reuse its sound ID.
         */
        private fun soundID(@RawRes resId: Int): Int = soundIDs.getOrPut(resId) { pool.load(appContext, resId, 1) }

        private fun start(soundID: Int) {
            // Priority 1, no loop (0), normal rate (1f).
            pool.play(soundID, volume, volume, 1, 0, 1f)
        }
    }

    companion object {
        const val KEY_SOUND_ON = "GR#isSoundOn"

        /**
         * Made on first use with the application's context, so it outlives every screen.
         */
        private val shared: GR by lazy { GR(QuizApplication.getInstance()) }

        @JvmStatic
        fun instance(): GR = shared
    }
}
