package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/** The question player cell of the challenge list. */
object QuestionPlayerFeature {
    /**
     * Read from the resource on every call; nothing is cached.
     */
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_question_player_enabled)
}
