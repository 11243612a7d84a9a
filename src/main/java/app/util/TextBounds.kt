/*
 * Measures a string with a Paint: width comes from measureText, ascent is the positive distance
 * above the baseline, and height is ascent plus descent. A null paint or blank text leaves all
 * three at zero.
 */
package app.util

import android.graphics.Paint

class TextBounds(paint: Paint?, text: String) {
    var width = 0
    var ascent = 0
    var height = 0

    init {
        if (paint == null || text.isNullOrBlank()) {
            width = 0
            ascent = 0
            height = 0
        } else {
            val metrics: Paint.FontMetrics = paint.getFontMetrics()
            width = paint.measureText(text).toInt()
            // FontMetrics.ascent is negative above the baseline, so it is negated; values are
            // truncated to whole pixels.
            ascent = -metrics.ascent.toInt()
            height = (-metrics.ascent + metrics.descent).toInt()
        }
    }
}
