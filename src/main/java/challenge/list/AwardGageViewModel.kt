/*
 * Renders a challenge-list cell that shows how many of a category's questions are cleared, as a
 * gauge with a count text, and switches to an animated trophy once every question is cleared.
 * AwardGageViewModel builds a new CellRenderer each time cellRenderer is read. The renderer's
 * createView inflates the layout and stores a ViewHolder in the view tag, and bindView casts that
 * tag back, so a view must come from createView before it is bound. The cell tap and the trophy
 * button both call the same action lambda.
 */
package challenge.list

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.drill.component.GageView
import jp.co.renmeto.quiz_kit.view.drill.component.TrophyCircleView
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

internal class AwardGageViewModel(
    private val quizCategory: QuizCategory,
    private val action: () -> Unit,
    clickLocker: ClickLocker
): StudyCell(clickLocker) {

    /**
     * Created once per cell and returned by studyObject on every read.
     */
    private val virtualQuiz = VirtualTextImageQuiz(quizCategory, "", 0)

    /**
     * Each read builds a new renderer, so the animation objects are shared only among the views
     * bound by that one renderer.
     */
    override val cellRenderer: QKViewModelCellRenderer
        get() = CellRenderer(quizCategory, action)

    /**
     * A cell tap runs action only while questions remain, and otherwise releases the lock. The
     * trophy button runs it in every state.
     */
    override fun launch(activity: FragmentActivity) {
        // For example, 10 questions with 7 cleared runs action, while 10 with 10 cleared only
        // unlocks, so the click locker is released rather than left locked.
        if ((quizCategory.questionsCount != quizCategory.clearedQuestionsCount)) {
            action()
        } else {
            // Once everything is cleared, only the trophy button can run action.
            clickLocker.unlock()
        }
    }

    override val studyObject: VirtualTextImageQuiz
        get() = virtualQuiz

    private class CellRenderer(private val quizCategory: QuizCategory, private val action: () -> Unit): QKViewModelCellRenderer {
        /**
         * Turns the trophy circle from 360 to 0 degrees about its center at a steady speed, once
         * every 15 seconds, forever.
         */
        private val rotate = RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
            duration = 1000 * 15L
            repeatCount = Animation.INFINITE
        }

        /**
         * Pulses the trophy button between full and 95% size about its center. Each 200 ms run
         * covers a tenth of a sine cycle, starts after a 700 ms offset, and reverses direction on
         * every repeat.
         */
        private val scale = ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = CycleInterpolator(0.1f)
            duration = 200
            startOffset = 700
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

        override fun bindView(view: View, viewModel: StudyCell, position: Int) {
            val viewHolder = view.tag as ViewHolder
            val questionsCount = quizCategory.questionsCount
            val clearedCount = quizCategory.clearedQuestionsCount
            // With zero questions and zero cleared this is also true, so an empty category shows
            // the trophy.
            val cleared = questionsCount == clearedCount
            viewHolder.gageView.setProgress(questionsCount, clearedCount)

            viewHolder.textView.apply {
                text = "$clearedCount / $questionsCount"
                setTextColor(Color.BLACK)
                // The count is drawn at 25% opacity, and once cleared it is made INVISIBLE rather
                // than GONE, so it keeps its space in the layout.
                alpha = 1.0f * 0.25f
                visibility = if (cleared) View.INVISIBLE else View.VISIBLE
            }

            viewHolder.run {
                trophyCircleView.visibility = if (cleared)  View.VISIBLE else View.INVISIBLE
                if (cleared) {
                    trophyCircleView.startAnimation(rotate)
                }
                // Icon alpha is 255 when cleared and 63 otherwise (255 × 0.25 = 63.75, truncated
                // by toInt).
                val alpha = 255 * if (cleared) {
                    1.0f
                } else {
                    0.25f
                }
                trophyIconView.imageTintList = ColorStateList.valueOf(if (cleared) Color.RED else Color.BLACK)
                trophyIconView.imageAlpha = alpha.toInt()
                if (cleared) {
                    val padding = view.context.resources.getDimension(R.dimen.qk_padding_l).toInt()
                    trophyIconView.setPadding(padding, padding, padding, padding)
                }

                // Unlike launch, this button runs action whether or not the category is cleared.
                trophyButtonView.setOnClickListener { action() }
                if (cleared) {
                    trophyButtonView.startAnimation(scale)
                }
            }

        }

        override fun createView(viewGroup: ViewGroup, layoutInflater: LayoutInflater): View {
            val view = layoutInflater.inflate(R.layout.qk_challenge_award_gage, viewGroup, false)
            // The holder rides in the tag so bindView can reach the child views without looking
            // them up again.
            val holder = CellRenderer.ViewHolder(view)
            view.tag = holder
            return view
        }

        private class ViewHolder(view: View) {
            val gageView: GageView = view.findViewById(R.id.gageView)
            val textView: TextView = view.findViewById(R.id.text_view)
            val trophyButtonView: View = view.findViewById(R.id.trophyButtonView)
            val trophyIconView: ImageView = view.findViewById(R.id.trophyIconView)
            val trophyCircleView: TrophyCircleView = view.findViewById(R.id.trophyCircleView)
        }
    }
}
