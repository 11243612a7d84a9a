/*
 * Presents a SurvivalRanking as a list cell that does nothing when tapped. Its renderer inflates
 * the ranking row once and caches the cell, index, score and title views in a holder on the view's
 * tag. On each bind it fills those views from the row's ranking and list position. The optional
 * style passes from the view model to each renderer it creates. When the style is present, it
 * recolours the text and background on every bind.
 */
package app.cells

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * A null style leaves the layout's own colours and background untouched, because the renderer
 * skips all recolouring.
 */
class SurvivalRankingViewModel(private val model: SurvivalRanking, clickLocker: ClickLocker, private val style: QKStyle?) : BaseStudyCell(clickLocker) {

    override fun createCellRenderer(): QKViewModelCellRenderer {
        return SurvivalRankingCellRenderer(style)
    }

    override val studyObject: SurvivalRanking
        get() = model

    override fun launch(activity: FragmentActivity) {
        // A ranking entry opens nothing.
    }

    /**
     * Fields start null and are set only in createView. bindView writes through ?., so a view
     * absent from the layout is simply skipped.
     */
    class SurvivalRankingCellHolder {

        var cellView: View? = null
        var indexView: TextView? = null
        var scoreView: TextView? = null
        var titleView: TextView? = null
    }

    /**
     * The style is fixed for the renderer's lifetime rather than read from each row. Every row it
     * binds therefore gets the same colours.
     */
    class SurvivalRankingCellRenderer(private val style: QKStyle?) : QKViewModelCellRenderer {

        override fun bindView(view: View, viewModel: StudyCell, index: Int) {
            val viewHolder = view.tag as SurvivalRankingCellHolder

            // The bound cell must expose a SurvivalRanking, otherwise this cast throws.
            val model = viewModel.studyObject as SurvivalRanking

            // The index is zero-based, so position 0 shows "1." and position 9 shows "10.".
            viewHolder.indexView?.text = String.format("%d.", index + 1)
            viewHolder.titleView?.text = model.name
            viewHolder.scoreView?.text = model.getPointString()

            // All three text views share one colour, and the cell background is set from the same
            // style.
            if (style != null) {
                viewHolder.indexView?.setTextColor(style.textColor)
                viewHolder.scoreView?.setTextColor(style.textColor)
                viewHolder.titleView?.setTextColor(style.textColor)
                viewHolder.cellView?.setBackgroundResource(style.cellBackgroundResID)
            }
        }

        override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
            val convertView = inflater.inflate(R.layout.qk_style_survival_ranking_study_object_cell,
                    parent, false) as ViewGroup

            val viewHolder = SurvivalRankingCellHolder()
            viewHolder.cellView = convertView.findViewById(R.id.qk_study_object_cell)
            val indexView = convertView.findViewById<TextView>(R.id.qk_study_object_cell_index)
            AdImageResources.applyStyle(indexView)
            viewHolder.indexView = indexView

            val scoreView = convertView.findViewById<TextView>(R.id.qk_study_study_quiz_category_param_score_value)
            AdImageResources.applyStyle(scoreView)
            viewHolder.scoreView = scoreView

            val titleView = convertView.findViewById<TextView>(R.id.qk_study_study_quiz_category_param_title_value)
            AdImageResources.applyStyle(titleView)
            viewHolder.titleView = titleView

            // The holder travels on the view's tag so bindView can skip the lookups on every
            // rebind.
            convertView.tag = viewHolder

            return convertView
        }
    }
}
