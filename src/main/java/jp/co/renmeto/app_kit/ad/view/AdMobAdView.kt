/*
 * Wraps an SDK banner in this FrameLayout, centred horizontally, with its unit and size fixed at
 * construction. load() only requests an ad. Taps reach AdView's onAdClicked hook, and the pause,
 * resume and destroy methods forward to the banner.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import android.view.Gravity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdSpot

/**
 * An AdMob adaptive banner as wide as the screen. AdMobAdNetwork passes it the activity's pause, resume and
 * destroy.
 */
open class AdMobAdView(activity: Activity, adSpot: AdSpot) : AdView(activity) {
    private val bannerView = com.google.android.gms.ads.AdView(activity)

    init {
        bannerView.adUnitId = adSpot.environmentalSpotID
        bannerView.setAdSize(adSize(activity))
        bannerView.adListener = object : AdListener() {
            override fun onAdClicked() {
                // The hook is read at tap time, so a handler set after construction still fires.
                onAdClicked?.invoke()
            }
        }
        addView(bannerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
    }

    open fun adSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        // Width in dp is pixels divided by density. For example, 1080 px at density 2.625 gives
        // 411.43, which toInt truncates to 411.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity, (metrics.widthPixels / metrics.density).toInt())
    }

    override fun load() {
        bannerView.loadAd(AdMobAdNetwork.buildRequest())
    }

    fun onPause(activity: Activity) {
        bannerView.pause()
    }

    fun onResume(activity: Activity) {
        bannerView.resume()
    }

    fun onDestroy(activity: Activity) {
        bannerView.destroy()
    }
}
