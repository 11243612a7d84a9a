package jp.co.renmeto.quiz_kit.view.study.activity

import app.cells.StudyCell
import app.quiz.util.AppHolder
import app.trial.view.QuizCategoryCell
import app.trial.view.StudyObjectViewModel
import app.trial.view.TrialSubjectViewModel
import jp.co.renmeto.quiz_kit.model.common.AppType
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * Quiz categories of one subject. A daimon category opens its quizzes as a grid, any other one
 * as the challenge list. A mock exam (TRIAL) heads them with the subject's summary and scales
 * each category's bar to the largest category.
 */
class StudySubjectActivity : SubjectStudyActivity() {

    /**
     * Read once per activity instance. The app type decides both the header cell and every
     * category's renderer.
     */
    private val isTrial = AppHolder.app.appType == AppType.TRIAL

    override fun buildExtraCell(): StudyCell? = if (isTrial) TrialSubjectViewModel(subject, clickLocker) else null

    override fun createCategoryCell(quizCategory: QuizCategory): StudyCell {
        // In a mock exam every bar shares one scale, the largest maxScore among the subject's
        // categories. For example, maxima of 50, 80 and 100 put every bar on a scale of 100.
        val renderer = if (isTrial) QuizCategoryCell(subject.quizCategories.maxOf { it.maxScore })
            else if (quizCategory.hasImage) AppHolder.style.drillQuizCategoryHasImageCellViewRenderer()
            else AppHolder.style.drillQuizCategoryCellViewRenderer()
        // Only the target screen differs by category kind; the view model is built the same way
        // for both.
        val target = if (quizCategory.isDaimon) StudyQuizCategoryActivity::class.java
            else StudyChallengeListActivity::class.java
        return StudyObjectViewModel(quizCategory, renderer, target, clickLocker)
    }
}
