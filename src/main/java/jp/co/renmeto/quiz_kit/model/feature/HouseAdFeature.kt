package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.ad.AppHouseAdList

/**
 * House ads for our apps in the study lists, in place of ad network banners. On with
 * R.bool.qk_feature_house_ad_enabled and at least one ad in the list.
 */
object HouseAdFeature {
    /**
     * Until init runs, the list is empty and enabled is false.
     */
    private var ads = AppHouseAdList(emptyList())

    var enabled = false
        private set

    /** One of the ads, picked anew on each read; read it only while enabled. */
    val app: AppHouseAd
        get() = ads.pick()!!

    fun init(context: Context) {
        ads = AppHouseAdList.load(context)
        // The feature needs at least one ad as well as the resource switch.
        enabled = context.resources.getBoolean(R.bool.qk_feature_house_ad_enabled) && !ads.isEmpty()
    }
}
