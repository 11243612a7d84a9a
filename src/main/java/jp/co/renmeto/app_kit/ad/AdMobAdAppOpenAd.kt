package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The app-open ad: loaded at once, shown when the app comes back to the foreground, unless a full-screen ad
 * suppresses it or AdNetwork lets this return pass.
 */
class AdMobAdAppOpenAd(application: Application, private val adSpot: AdSpot) : AdSupplier,
    Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var adIsLoading = false
    private var isShowing = false
    private var startedActivities = 0
    private var changingConfigurations = false

    init {
        // Registered at construction, so every later activity start and stop is counted.
        application.registerActivityLifecycleCallbacks(this)
        load(application)
    }

    override fun isReady(): Boolean = appOpenAd != null

    override fun load(context: Context) {
        // At most one ad is held or loading at a time.
        if (appOpenAd != null || adIsLoading) {
            return
        }
        adIsLoading = true
        AppOpenAd.load(context, adSpot.environmentalSpotID, AdMobAdNetwork.buildRequest(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                adIsLoading = false
            }

            // appOpenAd stays null, so the next show() tries to load again.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adIsLoading = false
            }
        })
    }

    override fun show(activity: Activity): Boolean {
        // Never two app-open ads at once, and never one over a full-screen ad.
        if (isShowing || AdNetwork.isSuppressAppOpenAd()) {
            return false
        }
        // The pass is used up by this one return to the app.
        if (AdNetwork.isPassingAppOpenAd()) {
            AdNetwork.setPassingAppOpenAd(false)
            return false
        }
        val ad = appOpenAd
        // With no ad yet, this return shows nothing; the load readies one for a later return.
        if (ad == null) {
            load(activity)
            return false
        }
        // Whether dismissed or failed, the used ad is dropped and a new one is loaded for the next
        // return.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowing = false
                load(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                isShowing = false
                load(activity)
            }
        }
        // Set before show(), so a call made while the ad opens returns false.
        isShowing = true
        ad.show(activity)
        return true
    }

    override fun onActivityStarted(activity: Activity) {
        // The first started activity after all were stopped means the app came to the foreground
        // (not when the last one only stopped for a configuration change).
        if (startedActivities++ == 0 && !changingConfigurations) {
            show(activity)
        }
        // The flag only affects the start that comes right after a stop.
        changingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        // For example, rotating the only activity: its stop leaves 0 with changingConfigurations
        // true, so the recreated activity's start shows nothing.
        startedActivities--
        changingConfigurations = activity.isChangingConfigurations
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
