/*
 * Draws a study object row with its name, a cleared / total count, a two-part progress bar, an
 * optional image and an optional style. createView inflates the layout, finds each child once and
 * stores them in a holder in the view's tag. bindView reads that tag and casts the cell's
 * studyObject to StudyObject, so it works only on views built by createView and only for cells
 * whose model is a StudyObject.
 */
package app.cells

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

open class StudyObjectCellRenderer(
    private val layoutResId: Int,
    private val useLineBreak: Boolean = false
) :
    QKViewModelCellRenderer {

    override fun bindView(view: View, viewModel: StudyCell, i: Int) {
        // This cast fails if the view was created by another renderer's createView.
        val holder = view.tag as StudyObjectCellHolder
        val clearedCount = (viewModel.studyObject as StudyObject).clearedQuestionsCount
        val totalCount = (viewModel.studyObject as StudyObject).questionsCount

        // With useLineBreak, each ( starts a new line, so Name(A) shows as Name with (A) on the
        // line below.
        holder.nameView?.let {
            AdImageResources.setCellName(
                it,
                if (useLineBreak)
                    (viewModel.studyObject as StudyObject).shortName.replace("(", "\n(")
                else
                    (viewModel.studyObject as StudyObject).shortName
            )
        }

        // Example: 3 cleared out of 10 shows as 3 / 10.
        holder.statusView?.text = String.format("%d / %d", clearedCount, totalCount)

        val redBar = holder.redBar
        val greyBar = holder.greyBar
        if (redBar != null && greyBar != null) {
            // The red and grey weights add up to 1 and share the row: 3 of 10 gives red 0.3 and
            // grey 0.7. When totalCount is 0, this float division gives NaN.
            val barFraction = clearedCount.toFloat() / totalCount
            // A width of 0 together with a weight lets the LinearLayout size the bar by weight
            // alone.
            val redParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                barFraction
            )
            redBar.layoutParams = redParams
            val greyWeight = 1 - barFraction
            greyBar.layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                greyWeight
            )
        }

        // 画像
        if ((viewModel.studyObject as StudyObject).hasImage) {
            // The image is set only when hasImage is true; otherwise the image view is left as it
            // was.
            holder.imageView?.setImageResource((viewModel.studyObject as StudyObject).imageResID)
        }

        val style = (viewModel.studyObject as StudyObject).qkStyle
        // A null qkStyle leaves the layout's default text colour and background in place.
        if (style != null) {
            holder.nameView?.setTextColor(style.textColor)
            holder.cell?.setBackgroundResource(style.cellBackgroundResID)
        }
    }

    /**
     * Every child view is looked up by id and may be absent from a given layout, so the holder
     * fields are nullable and bindView skips the missing ones.
     */
    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false) as ViewGroup
        val holder = StudyObjectCellHolder()

        holder.cell = view.findViewById(R.id.qk_study_object_cell)
        val nameView = view.findViewById<TextView>(R.id.qk_study_object_cell_name)
        // The name style is applied once when the view is created, not on every bind.
        if (nameView != null) AdImageResources.applyNameStyle(nameView)
        holder.nameView = nameView
        holder.statusView = view.findViewById(R.id.qk_study_object_cell_status)
        holder.redBar = view.findViewById(R.id.qk_study_object_cell_bar_red)
        holder.greyBar = view.findViewById(R.id.qk_study_object_cell_bar_grey)
        holder.imageView = view.findViewById<ImageView>(R.id.qk_study_object_cell_image)

        // bindView reads this tag back, so the views it binds must come from this method.
        view.tag = holder

        return view
    }
}
