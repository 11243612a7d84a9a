/*
 * Extends BaseFeedback with explanationShown false, adding a hint and never showing the
 * explanation.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.CardDrillHintFeature
import jp.co.renmeto.quiz_kit.model.question.UserChoice

open class HintFeedback constructor(challenge: Challenge, forceExplanation: Boolean) : BaseFeedback(challenge, forceExplanation, false) {
    override fun getHint(context: Context, userChoice: UserChoice): String {
        // The hint description is wrapped in a gray font tag only while CardDrillHintFeature is
        // enabled for the context; otherwise the hint is empty.
        return if (CardDrillHintFeature.enabled(context)) "<font color='gray'>${userChoice.question.hintDescription}</font>" else ""
    }

    override fun shouldShowExplanation(context: Context, userChoice: UserChoice): Boolean {
        return false
    }
}
