/*
 * Draws twelve short golden rays around the view's center, each turned a further 30 degrees, and
 * sizes them to the shorter half-side so the ring fits any aspect ratio.
 */
package jp.co.renmeto.quiz_kit.view.drill.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Ring of rays drawn behind the trophy once every question is cleared.
 */
class TrophyCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(255, 200, 0)
        strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // Rays run from 65% to 95% of the shorter half-side. In a 200 px square, outer is 100, so
        // each ray spans radius 65 to 95 with a 12.5 px stroke.
        val outer = minOf(cx, cy)
        paint.strokeWidth = outer / 8
        for (i in 0 until RAYS) {
            // save and restore undo each rotation, so every ray's angle is measured from the top
            // again.
            canvas.save()
            canvas.rotate(360f * i / RAYS, cx, cy)
            canvas.drawLine(cx, cy - outer * 0.65f, cx, cy - outer * 0.95f, paint)
            canvas.restore()
        }
    }

    private companion object {
        const val RAYS = 12
    }
}
