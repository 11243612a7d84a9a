/*
 * Renders a study-list cell whose label and image stay the same for every row. createView inflates
 * the layout, sets the text and image once, and stores a StudyObjectCellHolder in the view's tag.
 * bindView reads that holder back and reapplies only the row's qkStyle colour and background.
 * createView must have produced the view before bindView sees it, since bindView casts the tag.
 */
package app.cells

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

open class FixedLabelCellRenderer(private val layoutResID: Int, private val textResId: Int,
                                  private val imageResId: Int) : QKViewModelCellRenderer {
    private var name: String? = null

    /**
     * Passes 0 as the text resource, so the label is expected to come from name instead.
     */
    constructor(layoutResID: Int, name: String?, imageResId: Int) : this(layoutResID, 0, imageResId) {
        this.name = name
    }

    override fun bindView(view: View, viewModel: StudyCell, index: Int) {
        val viewHolder = view.tag as StudyObjectCellHolder
        // The cell's studyObject must be a StudyObject or this cast throws. When qkStyle is null
        // nothing is reset, so a recycled view keeps the colours of its previous binding.
        val qkStyle = (viewModel.studyObject as StudyObject).qkStyle
        if (qkStyle != null) {
            viewHolder.nameView?.setTextColor(qkStyle.textColor)
            viewHolder.cell?.setBackgroundResource(qkStyle.cellBackgroundResID)
        }
    }

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val convertView = inflater.inflate(layoutResID, parent, false) as ViewGroup

        val viewHolder = StudyObjectCellHolder()
        viewHolder.cell = convertView.findViewById(R.id.qk_study_object_cell)

        val nameView = convertView.findViewById<TextView>(R.id.qk_study_object_cell_name)
        // The name view may be missing from the layout. Styling is then skipped, and the null
        // holder field turns the later ?. calls into no-ops.
        if (nameView != null) {
            AdImageResources.applyStyle(nameView)
        }
        viewHolder.nameView = nameView
        // A given name takes precedence over the text resource.
        if (name != null) {
            viewHolder.nameView?.text = name
        } else {
            viewHolder.nameView?.setText(textResId)
        }

        // Label and image are fixed per renderer and set once here rather than in bindView.
        viewHolder.imageView = convertView.findViewById(R.id.qk_study_object_cell_image)
        viewHolder.imageView?.setImageResource(imageResId)
        convertView.tag = viewHolder

        return convertView
    }
}
