/*
 * Loads one RewardedAd at a time and plays it from show(), passing each SDK event on to the
 * AdService listeners. The loaded ad is kept until it is dismissed or fails to show; after that
 * isReady() stays false until load() is called again. While the ad is on screen, AdNetwork's
 * suppress flag keeps the app-open ad away, and dismissal clears the flag.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * A rewarded video: listeners hear onAdRewarded when the user has earned the reward.
 */
class AdMobAdMovieReward(activity: Activity, adSpot: AdSpot) : AdService(activity, adSpot) {
    private var rewardedAd: RewardedAd? = null
    private var adIsLoading = false

    @Synchronized
    override fun isReady(): Boolean = rewardedAd != null

    override fun load(activity: Activity) {
        // A second load() while an ad is loaded or a request is running returns early, so only one
        // request runs at a time.
        if (rewardedAd != null || adIsLoading) {
            return
        }
        adIsLoading = true
        RewardedAd.load(activity, adSpot.environmentalSpotID, AdMobAdNetwork.buildRequest(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                adIsLoading = false
                notifyOnAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                rewardedAd = null
                adIsLoading = false
                notifyOnAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
        })
        // The base load only logs the request, after the SDK call has started.
        super.load(activity)
    }

    override fun show() {
        // Without a loaded ad, show() does nothing and no listener hears anything.
        val ad = rewardedAd ?: return
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Each RewardedAd plays only once, so it is dropped here and the caller must
                // load() again.
                rewardedAd = null
                AdNetwork.setSuppressAppOpenAd(false)
                notifyOnAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                rewardedAd = null
                notifyOnAdFailedToLoad(adError.code, adError.toString())
            }

            override fun onAdShowedFullScreenContent() {
                AdNetwork.setSuppressAppOpenAd(true)
                notifyOnAdOpened()
            }
        }
        // The reward callback passes the SDK reward's type and amount to onAdRewarded, apart from
        // the close event.
        ad.show(activity) { notifyOnAdRewarded(it.type, it.amount) }
    }
}
