package jp.co.renmeto.quiz_kit.ad

import app.quiz.util.AppHolder
import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdType
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.common.activity.openStarMenu
import jp.co.renmeto.quiz_kit.view.study.activity.idle
import jp.co.renmeto.quiz_kit.view.study.activity.launchApp
import jp.co.renmeto.quiz_kit.view.study.activity.SubjectGroupStudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    @Test
    fun appStartRegistersTheSpotsNamedInResources() {
        val app = RuntimeEnvironment.getApplication()
        val ads = AppHolder.adManager
        val adMob = Ad.getAdNetwork("AdMob")
        assertTrue(adMob is AdMobAdNetwork)
        assertTrue(Ad.enabled)

        val native = ads.menuCellNative
        assertSame(adMob, native.adNetwork)
        assertEquals(AdType.NATIVE, native.adType)
        assertEquals(SubjectGroupStudyActivity::class.java, native.targetActivityClass)
        // The resource holds "AdMob:<id>", and the spot keeps only the text after the first colon.
        assertEquals(app.getString(R.string.qk_ads_menu_cell_native_spot).substringAfter(':'), native.spotID)
        assertTrue(ads.listBannerAdSpot.enabled)
        // "AdMob:" names no unit: the spot is off.
        assertFalse(ads.moreAppsBannerAdSpot.enabled)
    }

    @Test
    fun appOpenAdShowsOnAReturnToTheAppButNotRightAfterAnOpenedTab() {
        val controller = launchApp()
        val root = controller.get()
        val ad = AppHolder.adManager.appOpenAd!!
        // The privacy policy opens in a custom tab. Coming back from it shows no ad, so one can be shown then.
        root.openStarMenu().first { it.text == "プライバシーポリシー" }.performClick()
        idle()
        // A full trip to the background and back, which is the return that the app-open ad acts
        // on.
        controller.pause().stop().restart().resume()
        // true means an ad was shown on this return.
        assertTrue(ad.show(root))
        idle()
        // A later return shows the ad: while it is on screen, no second one shows.
        controller.pause().stop().restart().resume()
        // false, because the ad shown on the earlier return is still on screen.
        assertFalse(ad.show(root))
    }
}
