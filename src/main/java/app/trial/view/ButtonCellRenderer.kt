/*
 * Renders each list cell as a plain bold, centred button labelled with its study object's name.
 * createView builds the button once from the size and resource ids given to the constructor, and
 * bindView only swaps the text, so any styling has to happen at creation time.
 */
package app.trial.view

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import androidx.core.content.ContextCompat
import app.cells.StudyCell
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * width and height become the button's layout size. The three resource ids are optional, and a
 * value of 0 keeps the default.
 */
class ButtonCellRenderer(
    private val width: Int,
    private val height: Int,
    private val backgroundRes: Int,
    private val textSizeRes: Int,
    private val textColorRes: Int
) : QKViewModelCellRenderer {
    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        val button = view as Button
        // Assumes the view came from createView, so it is a Button, and that the cell holds a
        // StudyObject; otherwise the casts throw.
        AdImageResources.setText(button, (viewModel.studyObject as StudyObject).name)
    }

    override fun createView(parent: ViewGroup, layoutInflater: LayoutInflater): View {
        val result = Button(parent.context)
        // The button itself is returned as the row view, so it gets list-child layout params.
        result.layoutParams = AbsListView.LayoutParams(
            width,
            height
        )
        AdImageResources.applyFontStyle(result, Typeface.BOLD)
        result.gravity = Gravity.CENTER

        // A resource id of 0 leaves the button's default.
        val resources = parent.context.resources
        if (textSizeRes != 0) {
            // The dimension is resolved to whole pixels, so the size is set in PX units to avoid
            // scaling it a second time.
            result.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(textSizeRes).toFloat()
            )
        }
        if (textColorRes != 0) {
            result.setTextColor(
                ContextCompat.getColor(
                    parent.context,
                    textColorRes
                )
            )
        }
        if (backgroundRes != 0) {
            result.setBackgroundResource(backgroundRes)
        }
        return result
    }
}
