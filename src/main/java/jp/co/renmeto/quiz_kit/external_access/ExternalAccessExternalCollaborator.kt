/*
 * Ties review prompting to the qk_share_enabled resource flag and to the app type. When the type
 * asks for reviews on challenge results, the prompt is offered after the result interstitial is
 * destroyed. Otherwise, opening the study screen is reported to ReviewRequestHelper. A given app
 * type therefore uses one of the two triggers, not both.
 */
package jp.co.renmeto.quiz_kit.external_access

import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.external_collaboration.DefaultExternalCollaborator
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import app.review.ChallengeReviewPrompt
import app.review.ReviewRequestHelper
import app.quiz.util.AppHolder

class ExternalAccessExternalCollaborator : DefaultExternalCollaborator() {

    override fun onChallengeResultInterstitialDestroy(activity: FragmentActivity, challenge: Challenge) {
        if (activity.resources.getBoolean(R.bool.qk_share_enabled)) {
            if (AppHolder.app.appType.isRequestReviewOnChallengeResult) {
                ChallengeReviewPrompt.showIfNeeded(activity, challenge)
            }
        }
    }

    override fun onCreateAtStudy(context: Context, caller: FragmentActivity) {
        if (context.resources.getBoolean(R.bool.qk_share_enabled)) {
            if (!AppHolder.app.appType.isRequestReviewOnChallengeResult) {
                ReviewRequestHelper.onAppLaunched(caller)
            }
        }
    }

    /**
     * This delegates without checking qk_share_enabled.
     */
    override fun openReviewDialog(activity: FragmentActivity) {
        ReviewRequestHelper.showReviewDialog(activity)
    }
}
