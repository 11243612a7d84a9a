/*
 * Checks how the Ad registry passes activity lifecycle events to networks and their spots, and how
 * spot strings are parsed. RecordingNetwork is a stub AdNetwork that writes each callback into a
 * shared log, so one list shows the order of network-level and spot-level calls across a whole
 * RootStudyActivity run. Networks and spots are registered first; the activity built afterwards
 * drives the callbacks. Registration goes into the process-wide Ad registry, which the second test
 * also reads when it looks up the AdMob network.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.study.activity.QKViewModelActivity
import jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdTest {

    /** Logs "<network>:<event>" for the activity's lifecycle and "<spot id>:<event>" for its spots. */
    private class RecordingNetwork(override val name: String, val log: MutableList<String>) : AdNetwork() {
        /**
         * Network-level callbacks log under the network's name and spot-level ones under the spot
         * ID, so the log can tell them apart.
         */
        override fun activityOnCreate(activity: Activity) { log += "$name:create" }
        override fun activityOnStart(activity: Activity) { log += "$name:start" }
        override fun activityOnResume(activity: Activity) { log += "$name:resume" }
        override fun activityOnPause(activity: Activity) { log += "$name:pause" }
        override fun activityOnStop(activity: Activity) { log += "$name:stop" }
        override fun activityOnDestroy(activity: Activity) { log += "$name:destroy" }
        override fun activityOnCreate(activity: Activity, adSpot: AdSpot) { log += "${adSpot.spotID}:create" }
        override fun activityOnStart(activity: Activity, adSpot: AdSpot) { log += "${adSpot.spotID}:start" }
        override fun activityOnResume(activity: Activity, adSpot: AdSpot) { log += "${adSpot.spotID}:resume" }
        override fun activityOnPause(activity: Activity, adSpot: AdSpot) { log += "${adSpot.spotID}:pause" }
        override fun activityOnStop(activity: Activity, adSpot: AdSpot) { log += "${adSpot.spotID}:stop" }
        override fun activityOnDestroy(activity: Activity, adSpot: AdSpot) { log += "${adSpot.spotID}:destroy" }

        /**
         * Every spot made here points back to this network, so its lifecycle calls return to it;
         * the two empty strings only fill AdSpot's constructor.
         */
        override fun createSpot(targetActivityClass: Class<out Activity>, adType: AdType, adInfo: AdInfo, spotID: String) =
            AdSpot(targetActivityClass, this, adType, adInfo, "", "", spotID)

        /**
         * These tests never create services, views or ads, so these methods throw and any
         * unexpected call surfaces as an exception.
         */
        override fun createAdService(activity: Activity, adSpot: AdSpot): AdService = throw UnsupportedOperationException()
        override fun createAdView(activity: Activity, adSpot: AdSpot): AdView = throw UnsupportedOperationException()
        override fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier = throw UnsupportedOperationException()
        override fun createNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int): NativeAdView =
            throw UnsupportedOperationException()
        /**
         * Returns the ID unchanged, so spots keep their registered IDs.
         */
        override fun testSpotIDWith(spotID: String, adType: AdType) = spotID
    }

    @Test
    fun screenLifecycleReachesNetworksFirstAndSpotsFirstOnTheWayDown() {
        val log = mutableListOf<String>()
        // Only RecOn is enabled. RecOff keeps the enabled value AdNetwork starts with, and the
        // expected log holds no entries from it or from its "disabled" spot.
        RecordingNetwork("RecOn", log).also { Ad.registerNetwork(it) }.enabled = true
        Ad.registerNetwork(RecordingNetwork("RecOff", log))
        // The launcher screen is a QKViewModelActivity: spots of the base class apply to it, others do not.
        Ad.registerAdSpot(QKViewModelActivity::class.java, "RecOn:base", AdType.BANNER)
        // RootStudyActivity is built below, so this SettingsActivity spot must stay silent.
        Ad.registerAdSpot(SettingsActivity::class.java, "RecOn:settings", AdType.BANNER)
        Ad.registerAdSpot(RootStudyActivity::class.java, "RecOff:disabled", AdType.BANNER)

        // setup() gives create, start and resume; the explicit pause, stop and destroy give the
        // other three events.
        Robolectric.buildActivity(RootStudyActivity::class.java).setup().pause().stop().destroy()

        // On the way up (create, start, resume) the network logs before its spot; on the way down
        // (pause, stop, destroy) the spot logs first. One matching spot gives twelve entries, and
        // it logs under its ID "base", without the "RecOn:" prefix.
        assertEquals(listOf(
            "RecOn:create", "base:create", "RecOn:start", "base:start", "RecOn:resume", "base:resume",
            "base:pause", "RecOn:pause", "base:stop", "RecOn:stop", "base:destroy", "RecOn:destroy"), log)
    }

    @Test
    fun spotStringNamesARegisteredNetworkAndAnEmptyIdDisablesTheSpot() {
        // A string with no ':' names no network, so registration throws.
        assertThrows(AdSpot.InvalidAdSpotException::class.java) {
            Ad.registerAdSpot(Activity::class.java, "ca-app-pub-1/2", AdType.BANNER)
        }
        // A prefix that names no registered network also throws.
        assertThrows(AdSpot.InvalidAdSpotException::class.java) {
            AdSpot.createWithString(Activity::class.java, "NoSuchNet:ca-app-pub-1/2", AdType.BANNER)
        }
        // Spaces around the name and the ID are trimmed, and the spot holds the same object that
        // is registered as "AdMob".
        val spot = AdSpot.createWithString(Activity::class.java, " AdMob : ca-app-pub-1/2", AdType.BANNER)
        assertSame(Ad.getAdNetwork("AdMob"), spot.adNetwork)
        assertEquals("ca-app-pub-1/2", spot.spotID)
        assertTrue(spot.enabled)
        // An empty ID after the colon still makes a spot, but a disabled one.
        assertFalse(AdSpot.createWithString(Activity::class.java, "AdMob:", AdType.BANNER).enabled)
    }
}
