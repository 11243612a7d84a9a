/*
 * Settings for each kind of app: whether a challenge result may ask for a review, the word that
 * names a top score, and shared display helpers.
 */
package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity

/**
 * Kind of app: a drill (perfect scores are "満点") or a mock exam (passes are "合格").
 */
enum class AppType(val isRequestReviewOnChallengeResult: Boolean, private val mantenNameResID: Int) {
    DRILL(true, R.string.qk_model_manten),
    TRIAL(false, R.string.qk_model_passed);

    fun studyActivityClass(): Class<*> = RootStudyActivity::class.java

    fun mantenNameResIDFromQuiz(quiz: Quiz): Int = mantenNameResID

    /**
     * The index is clamped so that a finished challenge, whose index has passed the end, still
     * shows the last question, for example 10 of 10.
     */
    fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String =
        context.getString(R.string.qk_model_question_index, challenge.currentIndex.coerceAtMost(challenge.questions.size - 1) + 1, challenge.questions.size)
}
