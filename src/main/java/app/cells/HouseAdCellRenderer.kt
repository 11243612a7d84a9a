package app.cells

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Shows the title and banner of a house ad. A layout id of 0 (none set by the style) uses the
 * challenge list's text and image cell.
 */
class HouseAdCellRenderer(
    private val layoutResId: Int,
    private val title: String,
    private val bannerResId: Int
) : QKViewModelCellRenderer {

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        // A layout id of 0 falls back to the challenge list's text and image cell.
        val layout = if (layoutResId != 0) layoutResId else R.layout.qk_challenge_list_text_image_cell
        val view = inflater.inflate(layout, parent, false)
        // Title and banner are fixed for each renderer, so they are set once here. A layout
        // without one of these views just skips it.
        view.findViewById<TextView>(R.id.qk_study_object_cell_name)?.text = title
        view.findViewById<ImageView>(R.id.qk_study_object_cell_image)?.setImageResource(bannerResId)
        return view
    }

    /**
     * There is nothing to bind, because createView already set everything.
     */
    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
    }
}
