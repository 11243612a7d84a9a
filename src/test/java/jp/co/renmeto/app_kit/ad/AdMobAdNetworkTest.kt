/*
 * Checks what the network registered as "AdMob" builds for each AdType: the AdService class, the
 * failure a service reports for a type with no full-screen ad, the banner view, and the spot ID a
 * spot resolves to with debug on and off. Every spot is built from the string
 * "AdMob:ca-app-pub-1/2", so each test first looks up the network by name and only then reaches
 * its code. The wall test drains the main looper so that posted main-thread work, such as a load
 * callback, runs before the assertion.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import jp.co.renmeto.app_kit.ad.view.AdMobAdView
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdMobAdNetworkTest {

    /**
     * setup() takes the activity through create, start and resume, so services and views get a
     * live activity.
     */
    private fun screen(): Activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * The part before ':' picks the registered network by name, and the rest becomes the spot ID.
     */
    private fun spot(type: AdType) = AdSpot.createWithString(SettingsActivity::class.java, "AdMob:ca-app-pub-1/2", type)

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun networkHandsOutTheServiceAndViewsOfEachAdType() {
        val activity = screen()
        // Interstitial and wall spots map to the same service class.
        assertEquals(AdMobAdWall::class.java, spot(AdType.INTERSTITIAL).createAdService(activity).javaClass)
        assertEquals(AdMobAdWall::class.java, spot(AdType.WALL).createAdService(activity).javaClass)
        assertEquals(AdMobAdMovieReward::class.java, spot(AdType.MOVIE_REWARD).createAdService(activity).javaClass)
        // All three of these types map to NullAdService.
        for (type in listOf(AdType.BANNER, AdType.NATIVE, AdType.APP_OPEN)) {
            assertEquals(NullAdService::class.java, spot(type).createAdService(activity).javaClass)
        }
        // A type without a full-screen ad never gets ready and says so when loaded.
        val failures = mutableListOf<Int>()
        val none = spot(AdType.BANNER).createAdService(activity)
        none.addListener(object : AdService.Listener {
            override fun onAdFailedToLoad(adService: AdService, code: Int, message: String) { failures += code }
        })
        // No idle() runs before the assertion, yet the failure code is already recorded, so load
        // reports it synchronously.
        none.load(activity)
        assertEquals(listOf(AdRequest.ERROR_CODE_INVALID_REQUEST), failures)
        assertFalse(none.isReady())

        // The banner comes from createAdView instead.
        assertTrue(spot(AdType.BANNER).createAdView(activity) is AdMobAdView)
    }

    @Test
    fun wallIsReadyWhenItsListenersHearItLoaded() {
        val activity = screen()
        val wall = spot(AdType.WALL).createAdService(activity)
        val readyWhenLoaded = mutableListOf<Boolean>()
        wall.addListener(object : AdService.Listener {
            // isReady is read inside the callback, so the service must already count as ready when
            // it notifies its listeners.
            override fun onAdLoaded(adService: AdService) { readyWhenLoaded += adService.isReady() }
        })
        wall.load(activity)
        idle()
        assertEquals(listOf(true), readyWhenLoaded)
    }

    @Test
    fun debugSpotsRequestTheTestUnitOfTheirType() {
        // The network is fetched by name from the Ad registry; the !! fails the test if nothing is
        // registered as "AdMob".
        val network = Ad.getAdNetwork("AdMob")!!
        val interstitial = "ca-app-pub-3940256099942544/8691691433"
        val expected = mapOf(
            AdType.BANNER to "ca-app-pub-3940256099942544/9214589741",
            AdType.INTERSTITIAL to interstitial,
            AdType.WALL to interstitial,
            AdType.MOVIE_REWARD to "ca-app-pub-3940256099942544/5224354917",
            AdType.NATIVE to "ca-app-pub-3940256099942544/2247696110",
            AdType.APP_OPEN to "ca-app-pub-3940256099942544/9257395921")
        // With this spot ID, testSpotIDWith returns one fixed test unit per type, and WALL reuses
        // the interstitial unit.
        for (type in AdType.values()) {
            assertEquals(expected[type], network.testSpotIDWith("ca-app-pub-1/2", type))
        }
        val wall = spot(AdType.WALL)
        // debug is set on the object held by the registry, so it is put back to false before the
        // test ends.
        network.debug = true
        // The same spot follows the flag: it gives the test unit while debugging and its own ID
        // otherwise.
        assertEquals(interstitial, wall.environmentalSpotID)
        network.debug = false
        assertEquals("ca-app-pub-1/2", wall.environmentalSpotID)
    }

}
