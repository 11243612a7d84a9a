package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.quizintent.QuizIntents
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity

/** Opens the challenge screen for a quiz or a survival game. */
object QuizNavigator {
    /**
     * A FragmentActivity is always an Activity, so the challenge opens in the current task.
     */
    fun openQuiz(activity: FragmentActivity, quiz: Quiz) {
        start(activity, quiz)
    }

    /** A context that is not an activity starts the screen in a new task. */
    fun start(context: Context, quiz: Quiz) {
        startChallenge(context, QuizIntents.putQuiz(Intent(context, ChallengeActivity::class.java), quiz))
    }

    fun openSurvival(context: Context, quizCategory: QuizCategory) {
        // Only the category id travels in the intent, not the category itself.
        startChallenge(context, Intent(context, ChallengeActivity::class.java).putExtra(ChallengeActivity.EXTRA_SURVIVAL_CATEGORY_ID, quizCategory.id))
    }

    private fun startChallenge(context: Context, intent: Intent) {
        // Android refuses to start an activity from a non-activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
