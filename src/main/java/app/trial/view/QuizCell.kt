/*
 * Cell renderer for single quizzes that shares StudyObjectCell's layout. The allotment text shows
 * the score per question, taken from the quiz's category, and the quiz's own question count.
 */
package app.trial.view

import android.view.View
import android.widget.TextView
import app.cells.StudyCell
import java.util.Locale
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Built with no maxTotal, so quiz rows skip the scaled base bar and only show the red and grey
 * score split.
 */
class QuizCell : StudyObjectCell(), QKViewModelCellRenderer {
    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        bindStudyObject(view, viewModel.studyObject as Quiz, position)
    }

    override fun bindStatusText(view: TextView?, studyObject: StudyObject) {
        bindQuizScore(view, studyObject as Quiz)
    }

    fun bindQuizScore(view: TextView?, studyObject: Quiz) {
        // Binding is skipped when the layout has no allotment view.
        if (view != null) {
            val text = String.format(
                Locale.JAPAN,
                "%d点 x %d問",
                studyObject.quizCategory.questionScore,
                studyObject.questionsCount
            )
            view.text = text
        }
    }
}
