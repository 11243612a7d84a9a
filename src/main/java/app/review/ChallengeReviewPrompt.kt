/*
 * Offers the review dialog once, after a cleared challenge, using a preference flag kept apart
 * from the rated and declined keys that ReviewRequestHelper reads at launch.
 */
package app.review

import android.content.Context
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge

object ChallengeReviewPrompt {

    fun showIfNeeded(activity: FragmentActivity, challenge: Challenge) {
        if (shouldShowPrompt(activity, challenge)) {
            // The flag is set before the dialog opens, so the prompt does not come back whether
            // the user rates, declines or dismisses it.
            markReviewed(activity)
            ReviewRequestHelper.showReviewDialog(activity)
        }
    }

    private fun shouldShowPrompt(activity: FragmentActivity, challenge: Challenge): Boolean {
        // A challenge with no result counts as not cleared.
        return  !isReviewed(activity) &&
                (challenge.result?.isClear ?: false)
    }

    private fun isReviewed(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean("challenge_result_review_service_is_reviewed", false)
    }

    private fun markReviewed(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit {
            putBoolean("challenge_result_review_service_is_reviewed", true)
        }
    }
}
