package jp.co.renmeto.app_kit.ad.view

import android.content.Context
import android.widget.FrameLayout

/**
 * A banner of one ad spot, made by its AdNetwork.
 */
abstract class AdView(context: Context) : FrameLayout(context) {
    /** Called when the user taps the ad. */
    var onAdClicked: (() -> Unit)? = null

    /**
     * In AdMobAdView, each call sends a new request.
     */
    abstract fun load()
}
