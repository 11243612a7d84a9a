package jp.co.renmeto.quiz_kit.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AdSupplier
import jp.co.renmeto.app_kit.ad.AdType
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.study.activity.ChallengeListActivity
import jp.co.renmeto.quiz_kit.view.study.activity.QKViewModelActivity
import jp.co.renmeto.quiz_kit.view.study.activity.SubjectGroupStudyActivity
import jp.co.renmeto.quiz_kit.view.study.activity.SubjectStudyActivity

/**
 * The app's ads: registers the AdMob network and the spots named by the qk_ads_* resources (spot strings
 * "<network>:<spot id>"; an empty id leaves the spot disabled) and hands the spots to the screens.
 */
class AdManager(context: Context) {
    /** Whether the lists get ad rows at all (banners, or house ads where HouseAdFeature is on). */
    val houseAdEnabled: Boolean
    val listBannerAdSpot: AdSpot
    val subjectMoreAppsBannerAdSpot: AdSpot
    val moreAppsBannerAdSpot: AdSpot
    val menuCellNative: AdSpot
    val menuCell2Native: AdSpot
    /** The full-screen ad that the survival result shows before a retry. */
    val challengeWallAdSpot: AdSpot

    /** The app-open ad, when ads are on and qk_ads_app_open_spot names a spot. */
    val appOpenAd: AdSupplier?

    init {
        val resources = context.resources
        val adMob = AdMobAdNetwork(context)
        // Debuggable builds request the network's test units.
        adMob.debug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // Registered before any spot, because the spot string is resolved to a network by name.
        Ad.registerNetwork(adMob)
        // Must be set before appOpenSpot.enabled is read below.
        Ad.enabled = resources.getBoolean(R.bool.qk_ads_enabled)
        houseAdEnabled = resources.getBoolean(R.bool.qk_ads_house_ad_enabled)

        listBannerAdSpot = Ad.registerAdSpot(
            QKViewModelActivity::class.java, context.getString(R.string.qk_ads_list_banner_spot), AdType.BANNER)
        subjectMoreAppsBannerAdSpot = Ad.registerAdSpot(
            SubjectStudyActivity::class.java, context.getString(R.string.qk_ads_subject_more_apps_banner_spot), AdType.BANNER)
        moreAppsBannerAdSpot = Ad.registerAdSpot(
            ChallengeListActivity::class.java, context.getString(R.string.qk_ads_more_apps_banner_spot), AdType.BANNER)
        // The two native spots sit in different screens. SubjectStudyActivity holds both
        // menuCell2Native and a banner.
        menuCellNative = Ad.registerAdSpot(
            SubjectGroupStudyActivity::class.java, context.getString(R.string.qk_ads_menu_cell_native_spot), AdType.NATIVE)
        menuCell2Native = Ad.registerAdSpot(
            SubjectStudyActivity::class.java, context.getString(R.string.qk_ads_menu_cell2_native_spot), AdType.NATIVE)
        challengeWallAdSpot = Ad.registerAdSpot(
            ChallengeActivity::class.java, context.getString(R.string.qk_ads_challenge_wall_spot), AdType.WALL)

        // The app-open ad belongs to no screen, so its spot is not registered with an activity class.
        val appOpenSpot = AdSpot.createWithString(
            Activity::class.java, context.getString(R.string.qk_ads_app_open_spot), AdType.APP_OPEN)
        // A disabled spot gives null, and then no lifecycle callbacks are registered. The ad needs
        // the Application in order to watch every activity.
        appOpenAd = if (appOpenSpot.enabled) appOpenSpot.createAppOpenAd(context.applicationContext as Application) else null

        // Called last, once every spot is registered.
        Ad.adSpotCreated(context)
    }
}
