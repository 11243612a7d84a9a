/*
 * Supplies empty defaults for the lifecycle, challenge, review and finish hooks, so subclasses
 * override only what they need. The one real behaviour is opening a more-apps page in a custom
 * tab. openMoreApplications and openMoreApplication differ only in the string resource that
 * supplies the URL.
 */
package jp.co.renmeto.quiz_kit.external_collaboration

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import collaborator.ExternalCollaborator
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import app.quiz.util.AppActions
import app.quiz.util.AppHolder

open class DefaultExternalCollaborator: ExternalCollaborator {
    override fun init(context: Context) {
    }

    override fun onCreateAtSplash(context: Context, caller: FragmentActivity) {
    }

    override fun onCreateAtStudy(context: Context, caller: FragmentActivity) {
    }

    override fun onStart(caller: Activity) {
    }

    override fun onResume(caller: Activity) {
    }

    override fun onPause(caller: Activity) {
    }

    override fun onChallengeResult(context: Context, challenge: Challenge) {
    }

    override fun onChallengeResultInterstitialDestroy(activity: FragmentActivity, challenge: Challenge) { 
    }

    override fun openMoreApplications(context: Context) {
        openMoreApps(context, false)
    }

    fun openMoreApplication(context: Context) {
        openMoreApps(context, true)
    }

    fun openMoreApps(context: Context, isApp:Boolean) {
        val moreAppsUrl = context.getString(if (isApp) R.string.qk_more_app_url else R.string.qk_more_apps_url)
        // A blank resource turns the feature off, so nothing is opened.
        if (moreAppsUrl.isBlank()) {
            return
        }

        // Values containing "http" are treated as web URLs and get "?app_id=" plus the bundle ID
        // appended. Any other non-blank value is opened unchanged.
        val url = if (moreAppsUrl.contains("http")) {
            moreAppsUrl + "?app_id=" + AppHolder.app.bundleID
        } else {
            moreAppsUrl
        }
        AppActions.openCustomTab(context, url)
    }

    override fun openReviewDialog(activity: FragmentActivity) {
    }

    override fun finish(context: Context) {
    }
}
