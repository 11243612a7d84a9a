package jp.co.renmeto.quiz_kit.model.feature

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/** The challenge list marks a quiz with a perfect score but uncleared questions as in progress. */
object ChallengeListShowQuestionClearedCountFeature {
    /**
     * A getter, so the resource is read again on every access, with no Context needed.
     */
    val enabled: Boolean
        get() = QuizApplication.getInstance().resources
            .getBoolean(R.bool.qk_feature_challenge_list_show_question_cleared_count_enabled)
}
