/*
 * Builds a vertical sheet: a handwriting area that fills the remaining height and a row of buttons
 * below it. setMaxChoiceNum rebuilds the row with one numbered button per choice plus a close
 * button. A numbered tap reports its zero-based index to the listener and then closes the sheet
 * with AnimationUtil. reset clears the drawing and detaches the sheet from its parent.
 */
package jp.co.renmeto.quiz_kit.view.challenge.mc

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import animation.AnimationUtil
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView

/**
 * A sheet of paper for working out a multiple-choice question by hand, with one button per choice
 * number (picking one selects that choice) and a close button.
 */
class MCQuestionTegakiNoteView(context: Context) : LinearLayout(context) {
    interface OnChoiceSelectedListener {
        fun onChoiceSelected(i: Int)
    }

    private val tegakiView = TegakiView(context)
    private val choiceButtons = LinearLayout(context)
    /**
     * Null until set; until then the choice buttons only close the sheet.
     */
    private var listener: OnChoiceSelectedListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        // Clickable so touches on the sheet are consumed and do not reach the views beneath it.
        isClickable = true
        // Zero height with weight 1 lets the drawing area take all the space left after the button
        // row.
        addView(tegakiView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(choiceButtons, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMaxChoiceNum(n: Int) {
        // Cleared first so repeated calls replace the row rather than append to it.
        choiceButtons.removeAllViews()
        // For example, n = 4 gives buttons "1" to "4" reporting 0 to 3, then ×; with n = 0 only ×
        // remains.
        for (i in 0 until n) {
            choiceButtons.addView(Button(context).apply {
                text = (i + 1).toString()
                setOnClickListener {
                    // The listener is told before the sheet closes.
                    listener?.onChoiceSelected(i)
                    AnimationUtil.close(this@MCQuestionTegakiNoteView)
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        choiceButtons.addView(Button(context).apply {
            text = "×"
            // Closes without reporting a choice.
            setOnClickListener { AnimationUtil.close(this@MCQuestionTegakiNoteView) }
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setOnChoiceSelectedListener(listener: OnChoiceSelectedListener) {
        this.listener = listener
    }

    /** Clears the handwriting and closes the sheet. */
    fun reset() {
        // The handwriting is cleared before the sheet is detached, so it starts empty when shown
        // again.
        tegakiView.clear()
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    companion object {
        /**
         * The inflater supplies only its context; no layout resource is inflated.
         */
        fun inflate(inflater: LayoutInflater): MCQuestionTegakiNoteView = MCQuestionTegakiNoteView(inflater.context)
    }
}
