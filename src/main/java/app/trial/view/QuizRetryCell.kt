/*
 * Quiz list entry that plays the selection sound, then starts an unfinished quiz at once but asks
 * before restarting a finished one. Confirming resets the quiz, updates the status of both the
 * quiz and its category, and then navigates. Cancelling only releases the click lock.
 */
package app.trial.view

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import challenge.list.QuizViewModel
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class QuizRetryCell(
    private val quiz: Quiz,
    cellRenderer: QKViewModelCellRenderer,
    clickLocker: ClickLocker
) : QuizViewModel(quiz, cellRenderer, clickLocker) {

    /**
     * Only the cancel button unlocks clickLocker here. The other paths leave it locked while the
     * quiz screen opens.
     */
    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectQuizResID())
        if (!quiz.isFinished) {
            QuizNavigator.start(activity, quiz)
            return
        }

        // A finished quiz is only restarted after the user agrees to reset its results.
        AlertDialog.Builder(activity).setTitle("再挑戦")
            .setMessage("前回の正解記録をリセットして\nもう一度挑戦しますか？")
            .setPositiveButton("挑戦") { _, _ ->
                quiz.resetWithQuestions()
                // The quiz's status is updated before its category's, and both happen after the
                // reset and before navigation starts.
                quiz.updateStatus()
                quiz.quizCategory.updateStatus()
                QuizNavigator.start(activity, quiz)
            }
            .setCancelable(false)
            .setNegativeButton(R.string.qk_cancel) { _, _ ->
                clickLocker.unlock()
            }.show()
    }
}
