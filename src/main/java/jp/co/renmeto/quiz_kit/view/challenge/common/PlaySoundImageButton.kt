package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.view.View
import android.widget.ImageButton
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR

/** Plays the question sound (a raw resource named by the file name) when tapped. */
class PlaySoundImageButton(context: Context) : ImageButton(context) {
    var soundPath: String = ""
        set(value) {
            field = value
            // With no matching raw resource the button is hidden, so a sound path that has no
            // bundled file shows no button.
            visibility = if (soundResId() == 0) View.GONE else View.VISIBLE
        }

    init {
        setImageResource(android.R.drawable.ic_lock_silent_mode_off)
        // The framework icon is white; the text colour shows it on the button's light grey.
        setColorFilter(context.getColor(R.color.qk_text))
        setOnClickListener { play() }
    }

    fun play() {
        GR.instance().play(context, soundResId())
    }

    private fun soundResId(): Int {
        if (soundPath.isBlank()) return 0
        // Raw resource names carry no extension and are lower case, so "Q01.OGG" looks up raw/q01.
        // The result is 0 when nothing matches.
        return context.resources.getIdentifier(soundPath.substringBeforeLast('.').lowercase(), "raw", context.packageName)
    }
}
