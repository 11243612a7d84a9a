package jp.co.renmeto.app_kit.ad

import android.app.Activity
import com.google.android.gms.ads.AdRequest

/**
 * The service for ad types that have no full-screen ad: it never gets ready.
 */
class NullAdService(activity: Activity, adSpot: AdSpot) : AdService(activity, adSpot) {
    override fun load(activity: Activity) {
        super.load(activity)
        // The failure is reported at once, so listeners waiting on a load hear an answer.
        notifyOnAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST, "no ad service for ${adSpot.adType}")
    }

    override fun show() {
    }
}
