package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/** Survival mode and its ranking on the challenge list. */
object SurvivalModeFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_survival_mode_enabled)
}
