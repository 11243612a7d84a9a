package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/** Where a quiz category's award certificate opens from: the toolbar, or else a list cell. */
object QuizCategoryAwardCertificateFeature {
    /**
     * False means the certificate opens from a list cell instead of the toolbar.
     */
    fun isQuizCategoryAwardCertificateButtonOnNavigationBar(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_quiz_category_award_certificate_button_on_navigation_bar)
}
