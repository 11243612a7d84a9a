package jp.co.renmeto.quiz_kit.view.challenge.button

import android.graphics.Rect

/** An answer slot of a ButtonUserIOView, holding the input button placed on it. */
interface OutputButton {
    /**
     * Null for a free slot; ButtonUserIOView fills free slots from the first.
     */
    var inputButton: QuestionButtonView?
    val rect: Rect

    /** The width this slot needs at height h (w is a width hint, 0 for none). */
    fun measureWidth(w: Int, h: Int): Int

    fun setRectAndLayout(rect: Rect)
}
