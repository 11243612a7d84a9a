/*
 * Draws a shooter output slot as a dark gray underline along its bottom edge and sizes the slot to
 * the title of the input button placed on it. measureWidth supplies the width, and
 * setRectAndLayout stores the given rect and lays the view out there in one step.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import jp.co.renmeto.quiz_kit.view.challenge.button.OutputButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonView

/** A target slot drawn as an underline; the shuriken placed on it shows the title. */
class ShooterOutputButtonView(context: Context, attrs: AttributeSet?) : View(context, attrs), OutputButton {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        strokeWidth = 4f
    }
    override var inputButton: QuestionButtonView? = null
    override val rect = Rect()

    /**
     * The width is half the height per title character plus half the height, and never less than
     * the height. With h = 40 and a 3-character title, 3*40/2 + 20 = 80. With no button the title
     * is empty, so the width is 40. The division is integer division.
     */
    override fun measureWidth(w: Int, h: Int): Int {
        val title = inputButton?.buttonTitle ?: ""
        return Math.max(h, title.length * h / 2 + h / 2)
    }

    override fun setRectAndLayout(rect: Rect) {
        this.rect.set(rect)
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun onDraw(canvas: Canvas) {
        // The line is inset 2 px from the sides and the bottom so the 4 px stroke, which is
        // centered on the line, stays inside the view.
        canvas.drawLine(2f, height - 2f, width - 2f, height - 2f, paint)
    }
}
