package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import app.quiz.util.AppHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Quiz
import kotlin.random.Random

/**
 * Today's recommended quizzes, shown in a cell at the top of the subject group screen.
 */
object TodaysRecommendedQuizFeature {
    private var day = ""
    private var recommendedQuizzes: List<Quiz> = emptyList()

    /** The switch is the resource qk_feature_todays_recommended_quiz_enabled. */
    fun remoteEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_todays_recommended_quiz_enabled)

    /**
     * Up to R.integer.qk_feature_todays_recommended_quiz_count quizzes, drawn with the date as the
     * seed from the unfinished ones (from all when every quiz is finished). The list stays the same
     * for the whole day.
     */
    fun currentRecommendedQuizzes(context: Context): List<Quiz> {
        // yyyyMMdd gives an eight-digit key that fits in an Int and seeds the shuffle, so every
        // draw on one day has the same order.
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // Recomputed only when the day changes; finishing a quiz later that day leaves the list as
        // it is.
        if (today != day) {
            val quizzes = AppHolder.model.quizCategories.flatMap { it.quizzes.loadedQuizzes }
            val candidates = quizzes.filter { !it.isFinished }.ifEmpty { quizzes }
            val count = context.resources.getInteger(R.integer.qk_feature_todays_recommended_quiz_count)
            // If count exceeds the number of candidates, all of them are returned.
            recommendedQuizzes = candidates.shuffled(Random(today.toInt())).take(count)
            day = today
        }
        return recommendedQuizzes
    }
}
