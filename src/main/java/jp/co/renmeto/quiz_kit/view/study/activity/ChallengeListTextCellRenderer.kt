/*
 * Draws a list cell that shows only the study object's name. createView inflates the given layout,
 * keeps a ViewHolder in the view's tag, and sets the background and text colour once. bindView
 * then only swaps the name text, so a recycled view keeps the styling from creation.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class ChallengeListTextCellRenderer(
    private val backgroundResId: Int,
    private val layoutResId: Int,
    @ColorRes
    private val textColorResId: Int
) : QKViewModelCellRenderer {

    class ViewHolder(parentView: View) {
        val cellView: View = parentView.findViewById(R.id.qk_study_object_cell)
        val nameTextView: TextView = cellView.findViewById(R.id.qk_study_object_cell_name)
    }

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false)

        val vh = ViewHolder(view)
        view.tag = vh

        vh.cellView.setBackgroundResource(backgroundResId)
        val textColor = ContextCompat.getColor(parent.context, textColorResId)
        vh.nameTextView.setTextColor(textColor)

        return view
    }

    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        // Works only on views made by createView of this renderer and on cells whose studyObject
        // is a StudyObject; otherwise the casts throw ClassCastException.
        val vh = view.tag as ViewHolder
        val studyObject = viewModel.studyObject as StudyObject
        vh.nameTextView.text = studyObject.name
    }
}
