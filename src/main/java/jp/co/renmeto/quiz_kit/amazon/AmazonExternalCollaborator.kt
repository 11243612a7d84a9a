/*
 * Sends the store actions to the Amazon Appstore. Each method first tries an amzn: deep link. If
 * starting that intent throws ActivityNotFoundException, it retries the same query as an
 * amazon.com web URL. Only the more-apps and review actions are overridden, and the other hooks
 * keep the inherited no-op behaviour.
 */
package jp.co.renmeto.quiz_kit.amazon

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import helper.ActivityHelper
import jp.co.renmeto.quiz_kit.external_collaboration.DefaultExternalCollaborator

class AmazonExternalCollaborator : DefaultExternalCollaborator() {
    override fun openMoreApplications(context: Context) {
        val showAll = 1
        try {
            // showAll=1 asks for every app of the jp.co.renmeto publisher, not only this one.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?s=jp.co.renmeto&showAll=$showAll"))
            ActivityHelper.startIntent(context, intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/mas/dl/android?s=jp.co.renmeto&showAll=$showAll"))
            ActivityHelper.startIntent(context, intent)
        }
    }

    /**
     * Opens this app's own store listing, passing the running package name as the p parameter,
     * instead of showing an in-app review flow.
     */
    override fun openReviewDialog(activity: FragmentActivity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=${activity.packageName}"))
            ActivityHelper.startIntent(activity, intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=${activity.packageName}"))
            ActivityHelper.startIntent(activity, intent)
        }
    }
}
