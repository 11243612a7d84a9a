/*
 * When a challenge result is promoted, this creates a ChallengeResultInterstitial for the activity
 * and shows it through the activity's support fragment manager under the tag "resultInterstitial".
 */
package jp.co.renmeto.quiz_kit.style

import app.ads.ChallengeResultInterstitial
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.result.ChallengeResultView

class ShooterResultPromoter : ChallengeResultView.ChallengeResultPromoter {
    override fun promote(activity: ChallengeActivity) {
        ChallengeResultInterstitial.create(activity)
                .show(activity.supportFragmentManager, "resultInterstitial")
    }
}
