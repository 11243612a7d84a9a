// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/**
 * A banner that holds its ad unit id and size; loadAd reports a loaded ad to its listener at once.
 */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    private var size: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    /**
     * Calls onAdLoaded at once; the real banner loads asynchronously.
     */
    fun loadAd(request: AdRequest) {
        adListener?.onAdLoaded()
    }

    fun pause() {
    }

    fun resume() {
    }

    fun destroy() {
    }
}
