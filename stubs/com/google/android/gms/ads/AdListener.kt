// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

/**
 * Lacks the library's onAdOpened, onAdClosed and onAdImpression.
 */
abstract class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {
    }

    open fun onAdClicked() {
    }
}
