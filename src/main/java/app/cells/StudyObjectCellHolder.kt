package app.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Views of a study object row; a layout may lack any of them.
 */
class StudyObjectCellHolder {
    /**
     * Every field stays null until createView fills it. A field left null means the layout has no
     * such view.
     */
    var cell: View? = null
    var nameView: TextView? = null
    var statusView: TextView? = null
    var imageView: ImageView? = null
    var redBar: View? = null
    var greyBar: View? = null
    var barBase: View? = null
    var barSpace: View? = null
    var allotmentView: TextView? = null
}
