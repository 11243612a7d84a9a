package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/** Google Play Families policy mode: ads are child-directed and rated G. */
object GooglePlayPolicyKidsModeFeature {
    /**
     * Read from the resource on every call; nothing is cached.
     */
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_google_play_policy_kids_mode_enabled)
}
