package jp.co.renmeto.quiz_kit.ad

import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * A house ad for one of our apps: a title, a banner and the app's page, which promote() opens.
 */
class AppHouseAd(id: String, private val title: String, val bannerResourceId: Int, uri: Uri) :
    HouseAd(id, listOf(WebHouseAdCreative(id, uri, bannerResourceId)), listOf(WebHouseAdCreative(id, uri, bannerResourceId))) {

    /** Tracked as "<placement>/<impId>" when the ad is shown. */
    val impId: String = "$id/imp"

    /** Tracked as "<placement>/<clickId>" when the ad is tapped. */
    val clickId: String = "$id/click"

    /**
     * @param multiline true keeps the title's line breaks, false puts it on one line
     */
    fun getTitle(multiline: Boolean): String {
        // Each line break becomes one space, so a two-line title reads as one line.
        return if (multiline) title else title.replace('\n', ' ')
    }

    /**
     * @return false when the app's page could not be opened
     */
    fun promote(activity: FragmentActivity): Boolean {
        // Both creative lists given to HouseAd hold one creative with the same link. An empty list
        // gives false, the same as a failed open.
        return largeBannerCreatives.firstOrNull()?.open(activity) ?: false
    }
}
