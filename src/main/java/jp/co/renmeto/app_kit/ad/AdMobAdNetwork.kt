/*
 * AdNetwork backed by the Google Mobile Ads SDK. Construction reads the resource flag that
 * testSpotIDWith consults and initializes the SDK at volume 0.1. When kids mode is on it also
 * applies child-directed settings, and the network starts enabled. Views from createAdView are
 * tracked per activity between activityOnCreate and activityOnDestroy, so pause, resume and
 * destroy reach them. Full-screen spot types are mapped to service classes, and testSpotIDWith
 * substitutes fixed test unit IDs unless the flag is set.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import jp.co.renmeto.app_kit.ad.view.AdMobAdNativeAdView
import jp.co.renmeto.app_kit.ad.view.AdMobAdView
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView
import jp.co.renmeto.quiz_kit.model.feature.GooglePlayPolicyKidsModeFeature
import jp.co.studyswitch.quizkitgoogleplayfamiliesadsprogramad.R

open class AdMobAdNetwork(context: Context) : AdNetwork() {
    /**
     * An entry lives from activityOnCreate until activityOnDestroy, which destroys the entry's
     * views and removes the key.
     */
    private val adViewsByActivity = HashMap<Activity, ArrayList<AdMobAdView>>()
    private val useProductionSpotIDForDebug: Boolean
    private var isAudioMuted: Boolean

    override fun activityOnCreate(activity: Activity) {
        // An existing list is kept, so a repeated create call does not drop views already tracked.
        if (adViewsByActivity[activity] == null) {
            adViewsByActivity[activity] = ArrayList(2)
        }
    }

    override fun activityOnDestroy(activity: Activity) {
        // through all AdViews
        val list: List<AdMobAdView> = adViewsByActivity[activity] ?: return
        for (adView in list) {
            adView.onDestroy(activity)
        }
        // Removal comes after every view's onDestroy, so later pause or resume calls for this
        // activity find no list and return.
        adViewsByActivity.remove(activity)
    }

    override fun activityOnPause(activity: Activity) {
        // through all AdViews
        val list: List<AdMobAdView> = adViewsByActivity[activity] ?: return
        for (adView in list) {
            adView.onPause(activity)
        }
    }

    override fun activityOnResume(activity: Activity) {
        // through all AdViews
        val list: List<AdMobAdView> = adViewsByActivity[activity] ?: return
        for (adView in list) {
            adView.onResume(activity)
        }
    }

    override fun createAdService(activity: Activity, adSpot: AdSpot): AdService {
        // AdMobAdWall が Interstitial を実装している
        if(adSpot.adType == AdType.INTERSTITIAL){
            return AdMobAdWall(activity, adSpot)
        }
        if(adSpot.adType == AdType.WALL){
            return AdMobAdWall(activity, adSpot)
        }
        if(adSpot.adType == AdType.MOVIE_REWARD){
            return AdMobAdMovieReward(activity, adSpot)
        }
        // Reached for BANNER, NATIVE and APP_OPEN, the remaining AdType values listed in
        // testSpotIDWith.
        return NullAdService(activity, adSpot)
    }

    override fun createAdView(activity: Activity, adSpot: AdSpot): AdView {
        // When activityOnCreate has not run for this activity the list is null: the view is still
        // returned but not tracked, so it gets no pause, resume or destroy calls from here.
        val list = adViewsByActivity[activity]
        val adView: AdMobAdView = makeAdMobAdView(activity, adSpot)
        list?.add(adView)
        return adView
    }

    override fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier {
        return AdMobAdAppOpenAd(application, adSpot)
    }

    /// Native 型
    override fun createNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int): NativeAdView {
        return AdMobAdNativeAdView(activity, adSpot, layoutResId)
    }

    override fun createSpot(
        targetActivityClass: Class<out Activity>,
        adType: AdType,
        adInfo: AdInfo, spotID: String
    ): AdSpot {
        // Creating any spot marks this network enabled again, even if it had been disabled.
        enabled = true
        return AdSpot(targetActivityClass, this, adType, adInfo, "", "", spotID)
    }

    override fun isAudioMuted(): Boolean {
        return isAudioMuted
    }

    open fun makeAdMobAdView(activity: Activity, adSpot: AdSpot): AdMobAdView {
        return AdMobAdView(activity, adSpot)
    }

    /**
     * Unmuting sets full volume 1.0, not the 0.1 applied at construction; muting sets volume 0.0
     * along with the SDK's muted flag.
     */
    override fun setAudioMuted(value: Boolean) {
        super.setAudioMuted(value)
        isAudioMuted = value
        MobileAds.setAppMuted(value)
        MobileAds.setAppVolume(if (value) 0.0f else 1.0f)
    }

    /**
     * 本番用IDを使う設定でなければ テスト用広告ユニットID を返す
     */
    override fun testSpotIDWith(spotID: String, adType: AdType): String {
        if (useProductionSpotIDForDebug) {
            return spotID
        }
        // The when has no else, so every AdType needs a branch here; WALL and INTERSTITIAL share
        // one unit ID.
        return when (adType) {
            AdType.BANNER -> ADMOB_BANNER_TEST_UNIT_ID
            AdType.WALL, AdType.INTERSTITIAL -> ADMOB_INTERSTITIAL_TEST_UNIT_ID
            AdType.MOVIE_REWARD -> ADMOB_MOVIE_REWARD_TEST_UNIT_ID
            AdType.NATIVE -> ADMOB_NATIVE_ADVANCED_TEST_UNIT_ID
            AdType.APP_OPEN -> ADMOB_APP_OPEN_TEST_UNIT_ID
        }
    }

    companion object {
        private const val ADMOB_BANNER_TEST_UNIT_ID = "ca-app-pub-3940256099942544/9214589741"
        private const val ADMOB_INTERSTITIAL_TEST_UNIT_ID = "ca-app-pub-3940256099942544/8691691433"
        private const val ADMOB_MOVIE_REWARD_TEST_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"
        private const val ADMOB_NATIVE_ADVANCED_TEST_UNIT_ID =
            "ca-app-pub-3940256099942544/2247696110"
        private const val ADMOB_APP_OPEN_TEST_UNIT_ID = "ca-app-pub-3940256099942544/9257395921"

        /**
         * A plain request with no extra targeting; AdMobAdWall uses it for each interstitial load.
         */
        fun buildRequest(): AdRequest {
            return AdRequest.Builder().build()
        }

        /**
         * Only four error codes get text; any other code returns an empty string.
         */
        fun getErrorReason(errorCode: Int): String {
            return when (errorCode) {
                AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Internal error"
                AdRequest.ERROR_CODE_INVALID_REQUEST -> "Invalid request"
                AdRequest.ERROR_CODE_NETWORK_ERROR -> "Network Error"
                AdRequest.ERROR_CODE_NO_FILL -> "No fill"
                else -> ""
            }
        }

        /**
         * Starts from the current SDK configuration, so settings not touched here are kept. It
         * tags requests as child-directed and caps content at rating G.
         */
        fun setGooglePlayFamilyPolicyConfiguration() {
            val requestConfiguration: RequestConfiguration =
                MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                    .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
        }

        /**
         * Only the rating changes: run after the family setup, the cap moves from G to T while the
         * child-directed tag stays.
         */
        fun setJHModeConfiguration() {
            val requestConfiguration: RequestConfiguration =
                MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                    .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
        }
    }

    init {
        useProductionSpotIDForDebug =
            context.resources.getBoolean(R.bool.qk_admob_use_production_spot_id_on_debug)
        MobileAds.initialize(context)
        MobileAds.setAppVolume(0.1f)

        // ファミリーポリシー対応
        if (GooglePlayPolicyKidsModeFeature.enabled(context)) {
            setGooglePlayFamilyPolicyConfiguration()
        }
        enabled = true
        // isAudioMuted() reports true from here on, while MobileAds receives a muted flag only
        // when setAudioMuted is called.
        isAudioMuted = true
    }
}
