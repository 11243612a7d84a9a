/*
 * Records finger strokes as separate paths and redraws all of them with one shared paint, so
 * setTextColor also recolors strokes that are already drawn. A touch down starts a new path, and
 * move and up extend the latest one. clear drops every path and undo drops the newest.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Handwriting pad: each finger stroke is kept as a path, so strokes can be undone one by one. */
class TegakiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val strokes = ArrayList<Path>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // Six dp, converted to pixels so the line keeps its thickness across screen densities.
        strokeWidth = 6 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun clear() {
        strokes.clear()
        invalidate()
    }

    fun undo() {
        // Undo on an empty pad does nothing except redraw.
        if (strokes.isNotEmpty()) strokes.removeAt(strokes.size - 1)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any other action, such as cancel or a second pointer, returns false without a redraw.
        // Returning true for the down event is what lets the view receive the moves that follow.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes.add(Path().apply { moveTo(event.x, event.y) })
            // lastOrNull covers a move or up that comes with no earlier down, when there is no
            // path to extend.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lastOrNull()?.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        for (stroke in strokes) canvas.drawPath(stroke, paint)
    }
}
