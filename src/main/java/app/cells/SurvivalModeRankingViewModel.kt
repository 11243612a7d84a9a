/*
 * Row for a category's survival ranking. It renders a fixed label and icon. On launch it plays the
 * select sound and starts SurvivalRankingActivity, with the category packed into the intent by
 * QuizCategoryIntents.
 */
package app.cells

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppHolder
import app.quizintent.QuizCategoryIntents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.SurvivalRankingActivity
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Opens the survival ranking of the category.
 */
class SurvivalModeRankingViewModel(
    override val studyObject: Quiz,
    private val quizCategory: QuizCategory,
    clickLocker: ClickLocker
) : StudyCell(clickLocker) {

    /**
     * Label and icon come from resources, so the row looks the same whatever quiz studyObject
     * holds.
     */
    override val cellRenderer: QKViewModelCellRenderer = FixedLabelCellRenderer(
        R.layout.qk_challenge_list_text_image_cell, R.string.qk_study_survival_ranking, R.drawable.qk_study_survival_ranking
    )

    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())
        // The category is added through QuizCategoryIntents.putQuizCategory on the next line
        // rather than as a raw extra.
        val intent = Intent(activity, SurvivalRankingActivity::class.java)
        activity.startActivity(QuizCategoryIntents.putQuizCategory(intent, quizCategory))
    }
}
