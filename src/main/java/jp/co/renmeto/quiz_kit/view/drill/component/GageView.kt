/*
 * Draws a pill-shaped gray track and, over it, a red bar whose length is the progress-to-total
 * share of the width. setProgress stores both values and redraws.
 */
package jp.co.renmeto.quiz_kit.view.drill.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal gauge of cleared questions against all questions.
 */
class GageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var total = 0
    private var progress = 0

    fun setProgress(total: Int, progress: Int) {
        this.total = total
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = Color.LTGRAY
        canvas.drawRoundRect(rect, radius, radius, paint)
        if (total > 0 && progress > 0) {
            // The bar is clamped to the full width. With total 10 and progress 4 it ends at 0.4 of
            // the width, and progress 15 still ends at the right edge. The guard above skips the
            // bar when total is zero, so there is no division by zero.
            rect.right = width * minOf(1f, progress.toFloat() / total)
            paint.color = Color.RED
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }
}
