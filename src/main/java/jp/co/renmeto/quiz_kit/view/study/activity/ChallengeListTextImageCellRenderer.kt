/*
 * Draws a list cell with the study object's name and its image. createView inflates the layout,
 * stores a ViewHolder in the tag, and applies the background, text colour and optional image
 * padding once. bindView sets the text and image for each position, so recycled views show the
 * current object. Defaults give the special-cell layout and colour with no padding.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class ChallengeListTextImageCellRenderer(
    private val backgroundResId: Int,
    private val layoutResId: Int = R.layout.qk_challenge_list_text_image_cell,
    @ColorRes
    private val textColorResId: Int = R.color.qk_challenge_list_special_cell_text_color,
    private val paddingPx: Int = 0
) : QKViewModelCellRenderer {

    class ViewHolder(parentView: View) {

        val cellView: View = parentView.findViewById(R.id.qk_study_object_cell)

        val nameTextView: TextView = cellView.findViewById(R.id.qk_study_object_cell_name)
        val imageView: ImageView = cellView.findViewById(R.id.qk_study_object_cell_image)
    }

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false)

        val vh = ViewHolder(view)
        view.tag = vh

        vh.cellView.setBackgroundResource(backgroundResId)
        vh.nameTextView.setTextColor(ContextCompat.getColor(parent.context, textColorResId))
        // Padding applies only when positive, and then the same value goes on all four sides.
        // Example: 8 gives 8 px left, top, right and bottom; 0 or below leaves the layout's
        // padding as it is.
        if (paddingPx > 0) {
            vh.imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        }

        return view
    }

    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        val vh = view.tag as ViewHolder
        // Both text and image are set on every bind because a recycled view still holds the
        // previous object's values.
        vh.nameTextView.setText((viewModel.studyObject as StudyObject).name)
        vh.imageView.setImageResource((viewModel.studyObject as StudyObject).imageResID)
    }
}
