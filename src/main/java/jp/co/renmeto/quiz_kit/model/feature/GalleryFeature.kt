package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * Question galleries. With R.string.qk_feature_gallery_study_subject_group_quiz_category_id set,
 * that category's gallery shows on the subject group screen; otherwise each category's gallery
 * shows on its subject screen.
 */
object GalleryFeature {
    /**
     * Both values keep their defaults until init runs.
     */
    var enabled = false
        private set

    var studySubjectGroupGalleryQuizCategory: QuizCategory? = null
        private set

    /** Runs after the app model is loaded. */
    fun init(context: Context) {
        enabled = context.resources.getBoolean(R.bool.qk_feature_gallery_enabled)
        val categoryId = context.getString(R.string.qk_feature_gallery_study_subject_group_quiz_category_id)
        // The lookup needs the loaded app model, so init runs after it; an unknown id leaves the
        // category null.
        studySubjectGroupGalleryQuizCategory =
            if (enabled && categoryId.isNotBlank()) AppHolder.model.findQuizCategoryByID(categoryId) else null
    }
}
