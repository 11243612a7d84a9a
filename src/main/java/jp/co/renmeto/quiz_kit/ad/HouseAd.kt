/*
 * Builds HouseAd values whose creatives link to a YouTube page, each with one medium-rectangle and
 * one large-banner WebHouseAdCreative. Both factories give the two sizes the same target URI. Each
 * factory picks its images by appending a size suffix to the ad id and resolving that name through
 * AdImageResources.
 */
package jp.co.renmeto.quiz_kit.ad

import android.content.Context
import android.net.Uri
import app.util.AdImageResources

/**
 * 広告枠に配信するハウス広告を格納する
 */
open class HouseAd(
    val id: String,
    val mediumRectangleCreatives: List<HouseAdCreative>,
    val largeBannerCreatives: List<HouseAdCreative>
) {
    companion object {

        /**
         * The only difference from the video factory is the channel path.
         */
        @Suppress("unused")
        fun createChannelYouTubeHouseAd(context: Context, id: String, channelId: String): HouseAd {

            // Each size list holds exactly one creative, and the id is used both as the creative
            // id and as the prefix of the image resource name.
            return HouseAd(
                id,
                mediumRectangleCreatives =  listOf(
                    WebHouseAdCreative(
                        id,
                        Uri.parse("https://www.youtube.com/channel/${channelId}"),
                        AdImageResources.getResourceId(context, id + "_300x250")
                    )
                ),
                largeBannerCreatives = listOf(
                    WebHouseAdCreative(
                        id,
                        Uri.parse("https://www.youtube.com/channel/${channelId}"),
                        AdImageResources.getResourceId(context, id + "_728x90")
                    )
                )
            )
        }

        /**
         * With id "quiz1" and videoId "abc", both creatives open the watch page with v=abc and use
         * the images named quiz1_300x250 and quiz1_728x90.
         */
        fun createVideoYouTubeHouseAd(context: Context, id: String, videoId: String): HouseAd {

            return HouseAd(
                id,
                mediumRectangleCreatives =  listOf(
                    WebHouseAdCreative(
                        id,
                        Uri.parse("https://www.youtube.com/watch?v=${videoId}"),
                        AdImageResources.getResourceId(context, id + "_300x250")
                    )
                ),
                largeBannerCreatives = listOf(
                    WebHouseAdCreative(
                        id,
                        Uri.parse("https://www.youtube.com/watch?v=${videoId}"),
                        AdImageResources.getResourceId(context, id + "_728x90")
                    )
                )
            )
        }

    }
}
