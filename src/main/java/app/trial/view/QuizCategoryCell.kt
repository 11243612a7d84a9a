/*
 * Cell renderer for quiz categories. It reuses StudyObjectCell's layout and binding, and fills the
 * allotment text with the category's score per question and its question count.
 */
package app.trial.view

import android.view.View
import android.widget.TextView
import app.cells.StudyCell
import java.util.Locale
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * maxTotal is passed on, so category rows also draw the scaled base bar.
 */
class QuizCategoryCell(maxTotal: Int) : StudyObjectCell(maxTotal),
    QKViewModelCellRenderer {
    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        bindStudyObject(view, viewModel.studyObject as QuizCategory, position)
    }

    override fun bindStatusText(view: TextView?, studyObject: StudyObject) {
        bindCategoryScore(view, studyObject as QuizCategory)
    }

    fun bindCategoryScore(view: TextView?, studyObject: QuizCategory) {
        // For example, a question score of 10 and 5 questions reads "10点 x 5問".
        val text = String.format(
            Locale.JAPAN,
            "%d点 x %d問",
            studyObject.questionScore,
            studyObject.questionsCount
        )
        view!!.text = text
    }
}
