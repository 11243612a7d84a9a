// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads.nativead

/**
 * A native ad with fixed texts.
 */
class NativeAd internal constructor() {
    /**
     * Fixed texts; real ads vary.
     */
    val headline: String = "Stand-in ad"
    val body: String = "A native ad from the Google Mobile Ads stand-in."
    val callToAction: String = "Open"

    fun destroy() {
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
