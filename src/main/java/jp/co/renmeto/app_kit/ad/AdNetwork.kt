package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

/**
 * One ad SDK. Ad hands it each activity's lifecycle, and its spots get services and views from it.
 */
abstract class AdNetwork {
    /**
     * Off until set. While it is off, every spot of this network is disabled (see AdSpot.enabled).
     */
    var enabled = false

    /** In debug builds spots request the network's test units (see AdSpot.environmentalSpotID). */
    var debug = false

    /** The key in Ad and in spot strings: the class name without "AdNetwork", e.g. "AdMob". */
    open val name: String
        get() = javaClass.simpleName.removeSuffix("AdNetwork")

    /**
     * The base class only stores this value.
     */
    private var audioMuted = false

    /**
     * Empty by default, so a network overrides only the events its SDK needs.
     */
    open fun activityOnCreate(activity: Activity) {}
    open fun activityOnStart(activity: Activity) {}
    open fun activityOnResume(activity: Activity) {}
    open fun activityOnPause(activity: Activity) {}
    open fun activityOnStop(activity: Activity) {}
    open fun activityOnDestroy(activity: Activity) {}

    /**
     * The same events, for one spot.
     */
    open fun activityOnCreate(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnStart(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnResume(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnPause(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnStop(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnDestroy(activity: Activity, adSpot: AdSpot) {}

    open fun onAdSpotCreated(context: Context) {}

    abstract fun createAdService(activity: Activity, adSpot: AdSpot): AdService
    abstract fun createAdView(activity: Activity, adSpot: AdSpot): AdView
    abstract fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier
    abstract fun createNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int): NativeAdView
    abstract fun createSpot(targetActivityClass: Class<out Activity>, adType: AdType, adInfo: AdInfo, spotID: String): AdSpot
    /**
     * Used by AdSpot.environmentalSpotID in debug builds.
     */
    abstract fun testSpotIDWith(spotID: String, adType: AdType): String

    open fun isAudioMuted(): Boolean {
        return audioMuted
    }

    open fun setAudioMuted(value: Boolean) {
        audioMuted = value
    }

    companion object {
        /**
         * Process-wide and shared by every network, so a full-screen ad of any network holds off
         * the app-open ad.
         */
        private var suppressAppOpenAd = false
        private var passingAppOpenAd = false

        /** True while a full-screen ad is on screen: no app-open ad may cover it. */
        fun setSuppressAppOpenAd(value: Boolean) {
            suppressAppOpenAd = value
        }

        fun isSuppressAppOpenAd(): Boolean = suppressAppOpenAd

        /** True lets the next return to the app pass without an app-open ad (e.g. back from a custom tab). */
        fun setPassingAppOpenAd(value: Boolean) {
            passingAppOpenAd = value
        }

        fun isPassingAppOpenAd(): Boolean = passingAppOpenAd
    }
}
