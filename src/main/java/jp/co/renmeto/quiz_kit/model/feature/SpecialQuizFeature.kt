package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/** Special content quizzes: on the challenge list and, with hasSubject, a test quiz on the subject screen. */
object SpecialQuizFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_special_quiz_enabled)

    /**
     * Returned as is, even while enabled is false; the two resources are separate switches.
     */
    fun hasSubject(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_special_quiz_has_subject)
}
