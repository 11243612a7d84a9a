/*
 * Input button that keeps a home rect and jumps between it and its output slot's rect by calling
 * layout directly. ButtonUserIOView sets outputButton when placing or freeing the button, then
 * calls moveToOutput or playRotateAnimation; both need rect to be set first by setRectAndLayout.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/** An input button laid out by hand: it rests at rect and moves onto its output button. */
open class ChallengeButton(context: Context, attrs: AttributeSet?, defStyle: Int) : View(context, attrs, defStyle), QuestionButtonView {
    open val inputSoundResourceID: Int = 0
    open val cancelSoundResourceID: Int = 0
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Home position, set by setRectAndLayout and returned to by playRotateAnimation.
     */
    val rect = Rect()
    var outputButton: OutputButton? = null
    override var owner: ButtonUserIOView? = null
    override var buttonTitle: String = ""
        set(value) {
            field = value
            // Redraws so a new title shows without a layout pass.
            invalidate()
        }

    override fun setRectAndLayout(rect: Rect) {
        this.rect.set(rect)
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * The base class only puts the button back at its home rect; ButtonUserIOView calls it when a
     * placed button is taken back.
     */
    open fun playRotateAnimation() {
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    open fun moveToOutput() {
        // Does nothing while no output button is assigned.
        outputButton?.rect?.let { layout(it.left, it.top, it.right, it.bottom) }
    }
}
