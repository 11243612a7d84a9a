package jp.co.renmeto.quiz_kit.ad

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.co.renmeto.app_kit.ad.AdNetwork

/**
 * A creative that opens its link (a web page, or the app that handles it) when tapped.
 */
class WebHouseAdCreative(id: String, val uri: Uri, imageResId: Int) : HouseAdCreative(id, imageResId) {
    override fun open(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Only an activity can start another in its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            // Coming back from the link is no app launch, so no app-open ad is shown for it.
            AdNetwork.setPassingAppOpenAd(true)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
