package jp.co.renmeto.quiz_kit.model.feature

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.quiz.DeepLinkQuiz

/**
 * The connection to the StudyCast app, which launches this app with a quiz to open. On with
 * R.bool.qk_feature_study_cast_connection_enabled; the user can switch the connection off in the
 * settings.
 */
object StudyCastConnectionFeature {
    /**
     * The category id is required to open anything; the quiz id is optional.
     */
    const val EXTRA_QUIZ_CATEGORY_ID = "jp.co.renmeto.study_cast.quiz_category_id"
    const val EXTRA_QUIZ_ID = "jp.co.renmeto.study_cast.quiz_id"

    fun enabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_study_cast_connection_enabled)

    /** Null while the feature is off. */
    val connection: StudyCastConnection?
        get() = if (enabled(QuizApplication.getInstance())) StudyCastConnection else null

    /** Opens the quiz that StudyCast launched the activity with, once, while connected. */
    fun consumeLaunchInfo(activity: Activity) {
        val intent = activity.intent ?: return
        val categoryId = intent.getStringExtra(EXTRA_QUIZ_CATEGORY_ID) ?: return
        val quizId = intent.getStringExtra(EXTRA_QUIZ_ID) ?: ""
        // The extras are removed before the connection check, so later calls with the same intent
        // find nothing to open.
        intent.removeExtra(EXTRA_QUIZ_CATEGORY_ID)
        intent.removeExtra(EXTRA_QUIZ_ID)
        // A launch that arrives while disconnected is dropped, not kept for later.
        if (connection?.isConnecting(activity) != true) return
        // A missing quiz id reaches findQuizByID as an empty string; an unknown category or quiz
        // opens nothing.
        val quiz = AppHolder.model.findQuizCategoryByID(categoryId)?.quizzes?.findQuizByID(quizId) ?: return
        QuizNavigator.start(activity, DeepLinkQuiz(quiz))
    }

    object StudyCastConnection {
        /** The settings switch of the connection writes this key of the default preferences. */
        val sharedPreferencesOnOffKey = "StudyCastConnection#isConnecting"

        /**
         * Defaults to true, so the connection stays on until the user switches it off.
         */
        fun isConnecting(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sharedPreferencesOnOffKey, true)

        fun updateConnectingToStudyCast(context: Context, connecting: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(sharedPreferencesOnOffKey, connecting).apply()
        }
    }
}
