package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import app.quiz.util.AppActions
import jp.co.renmeto.quiz_kit.R

/** The FAQ page, at R.string.qk_feature_faq_url; a blank URL turns it off. */
object FAQFeature {
    /**
     * A blank string turns the FAQ off; open does not check this itself.
     */
    fun enabled(context: Context): Boolean = context.getString(R.string.qk_feature_faq_url).isNotBlank()

    fun open(context: Context) {
        AppActions.openCustomTab(context, context.getString(R.string.qk_feature_faq_url), true)
    }
}
