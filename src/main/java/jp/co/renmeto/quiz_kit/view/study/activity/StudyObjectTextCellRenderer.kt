/*
 * Draws a study list cell as a single text label. createView inflates qk_challenge_list_text_cell,
 * applies the constructor's background drawable and color resource, and stores a ViewHolder in the
 * view's tag. bindView then only sets the name, so it accepts only views made by createView and
 * cells whose studyObject is a StudyObject.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class StudyObjectTextCellRenderer(
        private val backgroundRes: Int,
        private val textColor: Int

) : QKViewModelCellRenderer {

    class ViewHolder(parentView: View) {
        val nameView: TextView = parentView.findViewById(R.id.qk_study_object_cell_name)
    }

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.qk_challenge_list_text_cell, parent, false)
        val holder = ViewHolder(view)
        view.tag = holder

        holder.nameView.setBackgroundResource(backgroundRes)
        holder.nameView.setTextColor(ContextCompat.getColor(parent.context, textColor))

        return view
    }

    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        // This cast throws if the view was not produced by createView, because only createView
        // sets this tag.
        val holder = view.tag as ViewHolder

        val obj = viewModel.studyObject as StudyObject

        holder.nameView.text = obj.name
    }
}
