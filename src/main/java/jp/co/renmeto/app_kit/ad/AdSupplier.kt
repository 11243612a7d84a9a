package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.content.Context

/**
 * Supplies an ad shown outside the ad spots of a screen (the app-open ad).
 */
interface AdSupplier {
    /**
     * AdMobAdAppOpenAd ignores this call while an ad is held or loading.
     */
    fun load(context: Context)
    fun isReady(): Boolean

    /**
     * @return true when an ad is shown
     */
    fun show(activity: Activity): Boolean
}
