package jp.co.renmeto.quiz_kit.view.study.activity

import app.cells.StudyCell
import app.cells.StudyObjectLinkCell
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * Quiz categories of one subject. A daimon category opens its quizzes as a grid, any other one
 * as the challenge list.
 */
class StudySubjectActivity : SubjectStudyActivity() {

    override fun createCategoryCell(quizCategory: QuizCategory): StudyCell {
        val renderer = if (quizCategory.hasImage) AppHolder.style.drillQuizCategoryHasImageCellViewRenderer()
            else AppHolder.style.drillQuizCategoryCellViewRenderer()
        val target = if (quizCategory.isDaimon) StudyQuizCategoryActivity::class.java
            else StudyChallengeListActivity::class.java
        return StudyObjectLinkCell(quizCategory, renderer, target, clickLocker)
    }
}
