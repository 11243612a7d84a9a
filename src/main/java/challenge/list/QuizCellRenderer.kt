/*
 * Inflates and fills the list cell for a real quiz. createView stores a holder of the looked-up
 * subviews in the view's tag, so each later bindView skips the findViewById calls. bindView casts
 * the cell's study object to Quiz, picks a stamp or progress image, then fills the name,
 * description and perfect-score count, plus the record time for timed categories. Subclasses can
 * change only the image choice by overriding bindImage.
 */
package challenge.list

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.cells.StudyCell
import app.quiz.util.AppHolder
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.ChallengeListShowQuestionClearedCountFeature
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * クイズのセルを表示するクラス
 */
open class QuizCellRenderer : QKViewModelCellRenderer {

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.qk_quiz_cell, parent, false)
        view.tag = QuizCellHolder(view)
        return view
    }

    override fun bindView(view: View, viewModel: StudyCell, position: Int) {
        // The cast throws if the study object is not a Quiz, so this renderer only suits quiz
        // cells.
        val quiz = viewModel.studyObject as Quiz
        // A view not made by createView has no holder and is left unbound.
        val holder = view.tag as QuizCellHolder? ?: return

        bindImage(holder, quiz, position)

        holder.name?.let {
            AdImageResources.setNameText(it, quiz.name)
        }

        holder.description?.text = quiz.description
        holder.mantenCount?.text = quiz.mantenCount.toString()
        holder.manten?.setText(AppHolder.app.appType.mantenNameResIDFromQuiz(quiz))
        // A challenge time above zero marks a timed quiz. Both branches set visibility, so a view
        // bound again never keeps the previous quiz's state.
        if (quiz.quizCategory.getChallengeTime() > 0) {
            // タイムチャレンジ型クイズのとき
            holder.recordSeconds?.visibility = View.VISIBLE
            holder.seconds?.visibility = View.VISIBLE
            holder.recordSeconds?.text = quiz.recordTimeString
        } else {
            // タイムチャレンジ型クイズではないとき
            holder.recordSeconds?.visibility = View.GONE
            holder.seconds?.visibility = View.GONE
        }
    }

    protected open fun bindImage(holder: QuizCellHolder, quiz: Quiz, position: Int) {
        val imageView = holder.image ?: return

        // Order of checks: with the cleared-count feature on, a quiz with at least one perfect
        // score but fewer cleared questions than answerCount shows a progress image before any
        // stamp. Otherwise three or more perfect scores give master, two give perfect and one
        // gives good.
        val resID =
                if (ChallengeListShowQuestionClearedCountFeature.enabled && quiz.mantenCount >= 1 && quiz.cachedClearedQuestionsCount < quiz.answerCount) {
                    // 満点を取ったが、まだ全問クリアしていないとき
                    AppHolder.style.drillChallengeListProgressQuizImageResIDs[
                            quiz.indexInQuizCategory % AppHolder.style.drillChallengeListQuizImageResIDs.size]
                } else {
                    if (quiz.mantenCount >= 3) {
                        R.drawable.qk_challenge_list_stamp_master
                    } else if (quiz.mantenCount == 2) {
                        R.drawable.qk_challenge_list_stamp_perfect
                    } else if (quiz.mantenCount == 1) {
                        R.drawable.qk_challenge_list_stamp_good
                    } else {
                        // 未クリアのとき
                        val quizImages = AppHolder.style.drillChallengeListQuizImageResIDs
                        // Quizzes that have been started but not yet perfected take the progress
                        // image at the same cycled position as the plain image.
                        if (quiz.cachedChallengedQuestionsCount > 0) {
                            // 挑戦済み問題があるとき
                            val index = quiz.indexInQuizCategory % quizImages.size
                            AppHolder.style.drillChallengeListProgressQuizImageResIDs[index]
                        } else {
                            quizImages[quiz.indexInQuizCategory % quizImages.size]
                        }
                    }
                }

        imageView.setImageResource(resID)
    }

    /**
     * Every view except cell is nullable, so a layout missing any of these ids still binds the
     * remaining views.
     */
    protected class QuizCellHolder(parentView: View) {
        val cell: View
        val image: ImageView?
        val name: TextView?
        val description: TextView?
        val manten: TextView?
        val mantenCount: TextView?
        val count: TextView?
        val recordSeconds: TextView?
        val seconds: TextView?

        init {
            cell = parentView.findViewById(R.id.qk_quiz_cell)
            image = parentView.findViewById(R.id.qk_quiz_cell_quiz_image_view)
            // When text scaling is on, the name's layout size in pixels is rescaled once here, at
            // view creation, rather than on each bind.
            name = parentView.findViewById<TextView>(R.id.qk_quiz_cell_name)?.also {
                if (AdImageResources.isTextScaled()) {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdImageResources.scaledTextSize(it.textSize.toInt()).toFloat())
                    AdImageResources.applyTextStyle(it)
                }
            }
            description = parentView.findViewById<TextView>(R.id.qk_quiz_cell_description)
            manten = parentView.findViewById<TextView>(R.id.qk_quiz_cell_manten)
            mantenCount = parentView.findViewById<TextView>(R.id.qk_quiz_cell_manten_count)
            count = parentView.findViewById<TextView>(R.id.qk_quiz_cell_count)
            recordSeconds = parentView.findViewById<TextView>(R.id.qk_quiz_cell_record_seconds)
            seconds = parentView.findViewById<TextView>(R.id.qk_quiz_cell_seconds)
        }
    }

    companion object {
        /**
         * A shared instance with no fields of its own; QuizViewModel's secondary constructor uses
         * it as the default renderer.
         */
        val defaultRenderer = QuizCellRenderer()
    }
}
