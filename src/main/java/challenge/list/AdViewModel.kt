/*
 * Wraps an already-built ad View as a list cell: the renderer hands back that same view instead of
 * inflating one, binding leaves it untouched, and tapping the cell opens nothing and only unlocks
 * the click lock.
 */
package challenge.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

abstract class AdViewModel(private val activity: Activity, quizCategory: QuizCategory,
                           private val adView: View, clickLocker: ClickLocker)
    : StudyCell(clickLocker, false, 0) {

    /**
     * A new renderer is built on each read, but every one returns the same adView, so this cell
     * always shows that one view instance.
     */
    override val cellRenderer: QKViewModelCellRenderer
        get() = AdViewRenderer(adView)

    /**
     * The cell model carries only the category, with an empty title and a zero image argument.
     */
    override val studyObject: VirtualTextImageQuiz = VirtualTextImageQuiz(quizCategory, "", 0)

    override fun launch(activity: FragmentActivity) {
        clickLocker.unlock()
    }

    class AdViewRenderer(private val adView: View) : QKViewModelCellRenderer {
        override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
            return adView
        }

        override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        }
    }
}
