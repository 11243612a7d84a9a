package jp.co.renmeto.quiz_kit.view.study.activity

import app.cells.StudyCell
import challenge.list.DrillChallengeGridQuizCellRenderer
import challenge.list.QuizViewModel
import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * Quizzes of one category as a grid of scores.
 */
class StudyQuizCategoryActivity : QuizCategoryActivity() {

    /**
     * The grid renderer is a shared instance, and the clickLocker is this screen's.
     */
    override fun createQuizViewModel(quiz: Quiz): StudyCell =
        QuizViewModel(quiz, DrillChallengeGridQuizCellRenderer.instance, clickLocker)
}
