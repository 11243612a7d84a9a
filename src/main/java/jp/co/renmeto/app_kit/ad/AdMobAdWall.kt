/*
 * Shows AdMob interstitials for the INTERSTITIAL and WALL spots that AdMobAdNetwork routes here.
 * load asks for an ad only while none is held, and the load callback stores the ad or clears it
 * before notifying listeners. show presents the held ad. Its callbacks clear the ad after
 * dismissal or a show failure, so the next load fetches a new one, and they suppress app-open ads
 * while the ad is on screen.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdMobAdWall(activity: Activity, adSpot: AdSpot) : AdService(activity, adSpot) {
    private var interstitialAd: InterstitialAd? = null
    private var adIsLoading: Boolean = false

    @Synchronized
    private fun createAndLoadInterstitial() {
        adIsLoading = true
        InterstitialAd.load(activity, adSpot.environmentalSpotID, AdMobAdNetwork.buildRequest(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // interstitialAd is assigned before listeners are notified, so isReady() is true
                // inside onAdLoaded listeners.
                interstitialAd = ad
                adIsLoading = false
                notifyOnAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                interstitialAd = null
                adIsLoading = false
                notifyOnAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
        })
    }

    /**
     * adService が有効で show() が呼び出し可で true
     */
    @Synchronized
    override fun isReady(): Boolean {
        return interstitialAd != null
    }

    override fun load(activity: Activity) {
        // Returns before super.load when an ad is already held.
        if (interstitialAd != null) {
            return
        }
        createAndLoadInterstitial()
        // InterstitialAd.load is asynchronous, so super.load runs before either load callback
        // fires.
        super.load(activity)
    }

    override fun show() {
        // Does nothing until onAdLoaded has stored an ad.
        if (!isReady()) {
            return
        }
        // The callback is attached before show so that the show events reach it.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            /** Called when ad is dismissed.  */
            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                AdNetwork.setSuppressAppOpenAd(false)
                notifyOnAdClosed()
            }
            /** Called when ad fails to show.  */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                interstitialAd = null
                // The suppression flag is left alone here because it is set only once the ad has
                // shown.
                notifyOnAdFailedToLoad(adError.code, adError.toString())
            }
            /** Called when ad is showed.  */
            override fun onAdShowedFullScreenContent() {
                AdNetwork.setSuppressAppOpenAd(true)
                notifyOnAdOpened()
            }
        }
        interstitialAd?.show(activity)
    }
}
