/*
 * Lists the survival rankings of the category passed in the intent, with one cell per ranking in
 * the stored order, each drawn in the category's style.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.os.Bundle
import app.cells.StudyCell
import app.cells.SurvivalRankingViewModel
import app.quizintent.QuizCategoryIntents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * Survival mode ranking of one category, best first as stored.
 */
class SurvivalRankingActivity : QKViewModelListActivity() {

    private lateinit var quizCategory: QuizCategory

    override fun getLayoutResID(): Int = R.layout.qk_list

    /**
     * CommonActivity.onCreate calls this before it inflates the layout, so quizCategory is set
     * from then on.
     */
    override fun setObjectsOnCreate() {
        quizCategory = QuizCategoryIntents.getQuizCategory(intent)
    }

    override fun usesSettingsNavigation(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.qk_study_survival_ranking)
    }

    /**
     * A category with no survival data, or with no rankings, gives an empty list instead of
     * failing.
     */
    override fun createViewModels(): List<StudyCell> =
        quizCategory.survival?.rankings.orEmpty().map { SurvivalRankingViewModel(it, clickLocker, quizCategory.qkStyle) }
}
