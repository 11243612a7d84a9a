/*
 * Draws one dot per ViewPager adapter page. It repaints when a colour changes, a pager is attached
 * or a page is selected. onDraw reads the page count and current item fresh on each pass.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot highlighted.
 */
class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var colorNormal = Color.LTGRAY
    private var colorCurrent = Color.DKGRAY
    /**
     * Null until setViewPager is called; onDraw draws nothing before then.
     */
    private var pager: ViewPager? = null

    fun setColorNormalDefault(color: Int) {
        colorNormal = color
        invalidate()
    }

    fun setColorCurrentDefault(color: Int) {
        colorCurrent = color
        invalidate()
    }

    /**
     * Each call adds another listener to the given pager, and a previously attached pager keeps
     * its own.
     */
    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                invalidate()
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewPager = pager ?: return
        val count = viewPager.adapter?.count ?: 0
        if (count == 0) return
        // Dots shrink together when the row would not fit the width.
        val step = minOf(resources.displayMetrics.density * 14, width.toFloat() / count)
        // Example: at density 2, width 100 px and 10 pages, step is min(28, 10) = 10 and radius
        // about 3.3, so dots never touch.
        val radius = step / 3
        // Centres the row, since the first and last dot centres lie step*(count-1) apart. With
        // width 100, step 10 and count 10, startX is 5.
        val startX = (width - step * (count - 1)) / 2
        for (i in 0 until count) {
            paint.color = if (i == viewPager.currentItem) colorCurrent else colorNormal
            canvas.drawCircle(startX + step * i, height / 2f, radius, paint)
        }
    }
}
