/*
 * Draws one grid cell for a quiz in a drill challenge list, showing its 1-based position plus an
 * image and a score text chosen from the quiz's cached results. A single shared instance is
 * exposed through the companion object. createView inflates the cell and keeps a ViewHolder in the
 * view tag, and bindView casts that tag back, so bound views must come from createView.
 */
package challenge.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

internal class DrillChallengeGridQuizCellRenderer : QKViewModelCellRenderer {
    companion object {
        @JvmStatic
        val instance: DrillChallengeGridQuizCellRenderer = DrillChallengeGridQuizCellRenderer()
    }

    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        val quiz = viewModel.studyObject as Quiz
        val viewHolder = view.tag as ViewHolder
        // Position is zero-based, so the first cell reads 1.
        viewHolder.numberView.text = "${position + 1}"
        // A quiz with no challenged questions gets the play image and a dashed score instead of a
        // percentage.
        if (quiz.cachedChallengedQuestionsCount > 0) {
            val percentage =
                (quiz.cachedClearedQuestionsCount.toFloat() / quiz.answerCount.toFloat() * 100.0f).toInt()
            // 80 points or more counts as passed, so 79 shows the failed image and color.
            if (80 <= percentage) {
                viewHolder.quizImageView.setImageResource(R.drawable.qk_trial_challenge_list_passed)
                viewHolder.textView.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.qk_challenge_grid_quiz_cell_text_passed_color
                    )
                )
            } else {
                viewHolder.quizImageView.setImageResource(R.drawable.qk_trial_challenge_list_failed)
                viewHolder.textView.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.qk_challenge_grid_quiz_cell_text_failed_color
                    )
                )
            }
            viewHolder.textView.text = "$percentage 点"
        } else {
            viewHolder.quizImageView.setImageResource(R.drawable.qk_trial_challenge_list_play)
            viewHolder.textView.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.qk_challenge_grid_quiz_cell_text_play_color
                )
            )
            viewHolder.textView.text = "--- 点"
        }
    }

    override fun createView(viewGroup: ViewGroup, layoutInflater: LayoutInflater): View {
        val view = layoutInflater.inflate(R.layout.qk_quiz_grid_cell, viewGroup, false)
        val holder = ViewHolder(view)
        view.tag = holder
        return view
    }

    /**
     * The !! makes a layout that lacks any of these ids fail as soon as the holder is created.
     */
    inner class ViewHolder(view: View) {
        val numberView = view.findViewById<TextView>(R.id.qk_quiz_cell_number)!!
        val quizImageView = view.findViewById<ImageView>(R.id.qk_quiz_cell_quiz_image)!!
        val textView = view.findViewById<TextView>(R.id.qk_quiz_cell_text)!!
    }
}
