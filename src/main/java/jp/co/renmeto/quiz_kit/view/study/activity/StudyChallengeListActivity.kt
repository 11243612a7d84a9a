package jp.co.renmeto.quiz_kit.view.study.activity

import app.cells.StudyCell
import challenge.list.QuizViewModel
import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * Challenge list of one category with the default quiz rows.
 */
class StudyChallengeListActivity : ChallengeListActivity() {

    override fun createQuizCellViewModel(quiz: Quiz): StudyCell = QuizViewModel(quiz, clickLocker)
}
