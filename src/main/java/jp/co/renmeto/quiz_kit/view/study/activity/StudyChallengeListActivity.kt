package jp.co.renmeto.quiz_kit.view.study.activity

import app.cells.StudyCell
import app.quiz.util.AppHolder
import app.trial.view.QuizCell
import app.trial.view.QuizRetryCell
import challenge.list.QuizViewModel
import jp.co.renmeto.quiz_kit.model.common.AppType
import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * Challenge list of one category with the default quiz rows; a mock exam (TRIAL) shows each
 * quiz's points and asks before a finished one is retried.
 */
class StudyChallengeListActivity : ChallengeListActivity() {

    /**
     * Both cell kinds share this screen's clickLocker, so only one quiz opens per tap.
     */
    override fun createQuizCellViewModel(quiz: Quiz): StudyCell =
        if (AppHolder.app.appType == AppType.TRIAL) QuizRetryCell(quiz, QuizCell(), clickLocker)
        else QuizViewModel(quiz, clickLocker)
}
