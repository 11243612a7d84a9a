// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads one native ad: the ad and then onAdLoaded are posted on the main looper.
 */
class AdLoader private constructor(
    private val nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    /**
     * The stub always delivers an ad, never calling onAdFailedToLoad as the real loader can.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            nativeAdLoadedListener?.onNativeAdLoaded(NativeAd())
            adListener?.onAdLoaded()
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            nativeAdLoadedListener = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader {
            return AdLoader(nativeAdLoadedListener, adListener)
        }
    }
}
