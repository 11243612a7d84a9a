// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

/**
 * An app-open ad that always loads, and whose show() reports shown, then dismissed.
 */
class AppOpenAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Posts shown, then dismissed, without drawing anything, unlike the real full-screen ad.
     */
    fun show(activity: Activity) {
        mainHandler.post { fullScreenContentCallback?.onAdShowedFullScreenContent() }
        mainHandler.post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {
        }

        open fun onAdFailedToLoad(loadAdError: LoadAdError) {
        }
    }

    companion object {
        private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            mainHandler.post { callback.onAdLoaded(AppOpenAd()) }
        }
    }
}
