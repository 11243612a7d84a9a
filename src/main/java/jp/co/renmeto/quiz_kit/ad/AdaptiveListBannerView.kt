package jp.co.renmeto.quiz_kit.ad

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import app.quiz.util.AppHolder
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.view.AdView

/**
 * A list row holding the banner of adSpot under the label text, on the cell background, with the cells'
 * margins. It starts loading at once; a tap on the ad is tracked as ("ad", trackingPath).
 */
class AdaptiveListBannerView(
    activity: Activity,
    adSpot: AdSpot,
    trackingPath: String,
    @DimenRes marginLeftRight: Int,
    @DimenRes marginTop: Int,
    @DrawableRes background: Int,
    text: String
) : FrameLayout(activity) {
    /**
     * Made before the init block runs, so the block can put it in the cell and set its click
     * handler.
     */
    val adView: AdView = adSpot.createAdView(activity)

    init {
        val resources = activity.resources
        // Dimensions are rounded to whole pixels; the same value pads both sides, and the bottom
        // gets none.
        val leftRight = resources.getDimensionPixelSize(marginLeftRight)
        val top = resources.getDimensionPixelSize(marginTop)
        // Rows of a list get no layout margins, so the margins become padding around the cell.
        setPadding(leftRight, top, leftRight, 0)

        val cell = LinearLayout(activity)
        cell.orientation = LinearLayout.VERTICAL
        cell.setBackgroundResource(background)
        // An empty label is left out, so the banner sits at the top of the cell with no blank line
        // above it.
        if (text.isNotEmpty()) {
            val label = TextView(activity)
            label.text = text
            label.gravity = Gravity.CENTER_HORIZONTAL
            cell.addView(label, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        cell.addView(adView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(cell, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // The click handler is in place before loading starts.
        adView.onAdClicked = { AppHolder.tracker.trackEvent(activity, "ad", trackingPath) }
        adView.load()
    }
}
