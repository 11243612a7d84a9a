package jp.co.renmeto.quiz_kit.ad

import android.content.Context
import android.net.Uri
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import kotlin.random.Random

/**
 * The house ads for our apps, read from the string array qk_ads_app_house_ads, one
 * "id|title|banner drawable name|link" per item ("\n" in the title breaks the line).
 */
class AppHouseAdList(val appHouseAds: List<AppHouseAd>) {
    fun isEmpty(): Boolean = appHouseAds.isEmpty()

    /** One of the ads, picked at random; null when there is none. */
    fun pick(random: Random = Random.Default): AppHouseAd? {
        // nextInt(size) gives 0 to size - 1, so each ad is equally likely. The empty check matters
        // because nextInt rejects a bound of 0.
        return if (appHouseAds.isEmpty()) null else appHouseAds[random.nextInt(appHouseAds.size)]
    }

    companion object {
        fun load(context: Context): AppHouseAdList {
            // Items keep the array's order. A "|" inside a field splits it too, and pieces after
            // the fourth are dropped.
            val ads = context.resources.getStringArray(R.array.qk_ads_app_house_ads).mapNotNull { item ->
                val fields = item.split("|").map { it.trim() }
                // An item with too few fields is left out rather than shown broken.
                if (fields.size < 4) return@mapNotNull null
                // A literal backslash and "n" left in the title become a real line break.
                AppHouseAd(
                    fields[0],
                    fields[1].replace("\\n", "\n"),
                    AdImageResources.getResourceId(context, fields[2]),
                    Uri.parse(fields[3])
                )
            }
            return AppHouseAdList(ads)
        }
    }
}
