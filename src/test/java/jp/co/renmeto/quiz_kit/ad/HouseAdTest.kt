/*
 * Checks a house ad that points at a YouTube channel. Its creatives link to the channel page.
 * Opening one from an activity starts an activity and sets the app-wide flag read by
 * AdNetwork.isPassingAppOpenAd. Before each open the test clears the flag, so every assertion sees
 * only that one call's effect.
 */
package jp.co.renmeto.quiz_kit.ad

import android.content.Intent
import jp.co.renmeto.app_kit.ad.AdNetwork
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HouseAdTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Joins both creative lists, so this ad yields two entries; each creative must be a
     * WebHouseAdCreative or the cast fails.
     */
    private fun links(ad: HouseAd) =
        (ad.mediumRectangleCreatives + ad.largeBannerCreatives).map { "${it.id} ${(it as WebHouseAdCreative).uri}" }

    @Test
    fun channelHouseAdOpensFromAScreenAndFailsWithoutAHandler() {
        val ad = HouseAd.createChannelYouTubeHouseAd(app, "ch", "UC1")
        assertEquals(List(2) { "ch https://www.youtube.com/channel/UC1" }, links(ad))

        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        AdNetwork.setPassingAppOpenAd(false)
        assertTrue(ad.mediumRectangleCreatives[0].open(activity))
        // Opened from an activity, the started intent carries no FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, shadowOf(activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertTrue(AdNetwork.isPassingAppOpenAd())

        // checkActivities(true) makes a start with no matching activity fail, so open returns
        // false and leaves the flag cleared.
        shadowOf(app).checkActivities(true)
        AdNetwork.setPassingAppOpenAd(false)
        assertFalse(ad.mediumRectangleCreatives[0].open(activity))
        assertFalse(AdNetwork.isPassingAppOpenAd())
    }
}
