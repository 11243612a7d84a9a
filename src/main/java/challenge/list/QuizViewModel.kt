/*
 * Wraps a Quiz as a list cell. The study object is the quiz itself, drawn by the given renderer or
 * the shared default, and tapping plays the select sound and hands the quiz to QuizNavigator.
 */
package challenge.list

import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import app.navigation.QuizNavigator

/**
 * クイズを表す項目のクラス
 */
open class QuizViewModel(private val model: Quiz, override val cellRenderer: QKViewModelCellRenderer,
                         clickLocker: ClickLocker): StudyCell(clickLocker) {

    constructor(quiz: Quiz, clickLocker: ClickLocker)
            : this(quiz, QuizCellRenderer.defaultRenderer, clickLocker)

    /**
     * A getter over the constructor's model, so it always returns that same quiz.
     */
    override val studyObject: Quiz
        get() = model

    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectQuizResID())

        QuizNavigator.openQuiz(activity, studyObject)
    }
}
