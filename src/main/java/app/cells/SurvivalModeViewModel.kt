/*
 * Row that starts a survival game for one category. It shows a fixed label and icon, then on
 * launch plays the quiz-select sound and calls QuizNavigator.openSurvival, which passes only the
 * category id to ChallengeActivity.
 */
package app.cells

import androidx.fragment.app.FragmentActivity
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Starts the survival challenge of the category.
 */
class SurvivalModeViewModel(
    override val studyObject: Quiz,
    private val quizCategory: QuizCategory,
    clickLocker: ClickLocker
) : StudyCell(clickLocker) {

    override val cellRenderer: QKViewModelCellRenderer = FixedLabelCellRenderer(
        R.layout.qk_challenge_list_text_image_cell, R.string.qk_study_survival_mode, R.drawable.qk_study_survival_mode
    )

    override fun launch(activity: FragmentActivity) {
        // Uses the quiz-select sound, as quizzes do, not the study-object sound of the ranking
        // row.
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectQuizResID())
        QuizNavigator.openSurvival(activity, quizCategory)
    }
}
