/*
 * Renders Subject cells by reusing StudyObjectCell's binding and supplying Subject-specific
 * choices: a pass or fail icon from the score, a fixed quiz icon for the play state, and a hidden
 * status text.
 */
package app.trial.view

import android.view.View
import android.widget.TextView
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class SubjectStatusRenderer : StudyObjectCell(), QKViewModelCellRenderer {

    /**
     * The view model's object is cast to Subject, so any other StudyObject here throws
     * ClassCastException.
     */
    override fun bindView(view: View, vm: StudyCell, i: Int) {
        super.bindStudyObject(view, vm.studyObject as Subject, i)
    }

    override fun getFinishedIconRes(studyObject: StudyObject): Int {
        return getResultIcon(studyObject as Subject)
    }

    override fun getPlayIconRes(studyObject: StudyObject): Int {
        return getNotStartedIcon(studyObject as Subject)
    }

    override fun bindStatusText(view: TextView?, studyObject: StudyObject) {
        hideView(view, studyObject as Subject)
    }

    /**
     * A score equal to the passing mark counts as passed, e.g. score 60 with passingMarkScore 60
     * gives the passed icon.
     */
    fun getResultIcon(studyObject: Subject): Int {
        return if (studyObject.score >= studyObject.passingMarkScore)
            R.drawable.qk_trial_challenge_list_passed
        else
            R.drawable.qk_trial_challenge_list_failed
    }

    fun getNotStartedIcon(studyObject: Subject): Int {
        return R.drawable.qk_challenge_list_test_quiz
    }

    /**
     * INVISIBLE rather than GONE keeps the text's space in the layout, so the cell's other views
     * stay in place.
     */
    fun hideView(view: TextView?, subject: Subject) {
        if (view != null) {
            view.visibility = View.INVISIBLE
        }
    }
}
