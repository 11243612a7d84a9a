package jp.co.renmeto.quiz_kit.model.feature

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/** Questions with sound: the sound button opens the sound settings, which get a question volume. */
object QuestionSoundFeature {
    /**
     * Uses the application instance, so it can be called without a Context.
     */
    fun enabled(): Boolean =
        QuizApplication.getInstance().resources.getBoolean(R.bool.qk_feature_question_sound_enabled)
}
