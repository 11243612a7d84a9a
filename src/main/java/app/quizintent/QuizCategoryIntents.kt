/*
 * Stores a quiz category as its ID in an Intent extra and reads it back, using the model's first
 * category when nothing matches.
 */
package app.quizintent

import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

object QuizCategoryIntents {
    @JvmStatic
    fun getQuizCategory(intent: Intent?): QuizCategory {
        return AppHolder.model.findQuizCategoryByID(intent?.getStringExtra(KEY_ID).orEmpty())
            ?: AppHolder.model.quizCategories.first()
    }

    @JvmStatic
    fun putQuizCategory(intent: Intent, quizCategory: QuizCategory): Intent {
        intent.putExtra(KEY_ID, quizCategory.id)
        return intent
    }

    /**
     * Internal so that QuestionGalleryIntents can test whether this extra is present.
     */
    internal const val KEY_ID = "jp.co.renmeto.quiz_kit.quiz_category_id"
}
