// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * An interstitial that always loads, and whose show() reports shown, then dismissed.
 */
class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        mainHandler.post { fullScreenContentCallback?.onAdShowedFullScreenContent() }
        mainHandler.post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Always succeeds here; the real load can call onAdFailedToLoad.
            mainHandler.post { callback.onAdLoaded(InterstitialAd()) }
        }
    }
}
