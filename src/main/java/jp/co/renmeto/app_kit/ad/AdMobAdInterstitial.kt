package jp.co.renmeto.app_kit.ad

import android.app.Activity

/**
 * An interstitial shown again and again (e.g. between screens): after each close the next ad is loaded.
 */
class AdMobAdInterstitial(activity: Activity, adSpot: AdSpot) : AdMobAdWall(activity, adSpot) {
    init {
        addListener(object : Listener {
            override fun onAdClosed(adService: AdService) {
                load(this@AdMobAdInterstitial.activity)
            }
        })
    }
}
