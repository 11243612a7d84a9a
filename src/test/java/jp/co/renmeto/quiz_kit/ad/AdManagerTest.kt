package jp.co.renmeto.quiz_kit.ad

import app.quiz.util.AppHolder
import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdType
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.study.activity.SubjectGroupStudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
        assertEquals(app.getString(R.string.qk_ads_menu_cell_native_spot).substringAfter(':'), native.spotID)
        assertTrue(ads.listBannerAdSpot.enabled)
        // "AdMob:" names no unit: the spot is off, and without an app-open unit there is no app-open ad.
        assertFalse(ads.moreAppsBannerAdSpot.enabled)
        assertNull(ads.appOpenAd)
    }
}
