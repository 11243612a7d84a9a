// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener

/**
 * A rewarded ad that always loads; show() reports shown, one reward ("coins", 1), then dismissed.
 */
class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        mainHandler.post { fullScreenContentCallback?.onAdShowedFullScreenContent() }
        // Fixed reward here; the real amount comes from the ad unit's settings.
        mainHandler.post {
            listener.onUserEarnedReward(object : RewardItem {
                override val type: String = "coins"
                override val amount: Int = 1
            })
        }
        mainHandler.post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            mainHandler.post { callback.onAdLoaded(RewardedAd()) }
        }
    }
}
