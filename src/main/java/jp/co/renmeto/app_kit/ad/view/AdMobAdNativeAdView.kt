/*
 * Requests one native ad through AdLoader on each load(). When the ad arrives, it builds an SDK
 * NativeAdView from the layout and puts it in place of this view's children. Failures are only
 * logged, so the view keeps whatever it showed before, and a later successful load replaces the
 * earlier ad.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import app.util.DebugLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.studyswitch.quizkitgoogleplayfamiliesadsprogramad.R

/**
 * An AdMob native ad drawn with layoutResId (qk_ads_native_ad when 0), whose TextViews
 * qk_ads_native_headline, qk_ads_native_body and qk_ads_native_call_to_action get the ad's texts.
 */
class AdMobAdNativeAdView(activity: Activity, private val adSpot: AdSpot, private val layoutResId: Int) :
    NativeAdView(activity) {
    private var nativeAd: NativeAd? = null

    override fun load(activity: Activity) {
        AdLoader.Builder(activity, adSpot.environmentalSpotID)
            .forNativeAd { ad -> show(ad) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugLog.log("native ad for %s failed: %s", adSpot.toString(), loadAdError.toString())
                }
            })
            .build()
            .loadAd(AdMobAdNetwork.buildRequest())
    }

    private fun show(ad: NativeAd) {
        // The earlier ad is destroyed before the new one takes its place, so an ad is released
        // once it is no longer shown.
        nativeAd?.destroy()
        nativeAd = ad
        val adView = com.google.android.gms.ads.nativead.NativeAdView(context)
        // Inflating into adView with attachToRoot true makes the layout a child of the SDK view,
        // which must wrap the asset views it registers.
        LayoutInflater.from(context).inflate(if (layoutResId != 0) layoutResId else R.layout.qk_ads_native_ad, adView, true)
        // Each asset view is optional: when the layout lacks the id, findViewById gives null, so
        // that asset is neither filled nor registered.
        adView.headlineView = adView.findViewById<TextView>(R.id.qk_ads_native_headline)?.also { it.text = ad.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.qk_ads_native_body)?.also { it.text = ad.body }
        adView.callToActionView = adView.findViewById<TextView>(R.id.qk_ads_native_call_to_action)?.also { it.text = ad.callToAction }
        adView.setNativeAd(ad)
        // Dropping the old children leaves only the newest ad on screen.
        removeAllViews()
        addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
