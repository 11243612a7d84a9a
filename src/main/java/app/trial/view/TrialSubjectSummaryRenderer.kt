/*
 * Renders the summary cell for a trial Subject. createView inflates the layout, styles its text
 * views once and stores their references in a ViewHolder on the view's tag. bindView reads that
 * holder back and fills it from the Subject's counts and scores. The icon and status text follow
 * the same three states: not started, every question challenged, or in progress.
 */
package app.trial.view

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.cells.StudyCell
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import java.util.Locale

class TrialSubjectSummaryRenderer: QKViewModelCellRenderer {

    companion object {
        /**
         * The renderer keeps no per-cell state, so this single instance can serve every cell.
         */
        val instance: TrialSubjectSummaryRenderer = TrialSubjectSummaryRenderer()
    }

    /**
     * Caches the child views so bindView avoids repeated findViewById lookups; any field stays
     * null if its id is missing.
     */
    class ViewHolder {
        var cell: View? = null;
        var progressView: TextView? = null;
        var statusView: TextView? = null;
        var imageView: ImageView? = null
        var passingMarkView: TextView? = null;
    }

    /**
     * Inflates with attachToRoot false so the caller decides where the view goes; fonts and bold
     * styles are applied here, once per view, not on each bind.
     */
    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.qk_trial_subject_summary_cell, parent, false) as ViewGroup;
        val holder = ViewHolder();

        holder.cell = view.findViewById(R.id.qk_study_object_cell);
        holder.progressView = view.findViewById<TextView>(R.id.qk_study_object_cell_progress)
            .also { AdImageResources.applyTextStyle(it, Typeface.BOLD) };
        holder.statusView = view.findViewById<TextView>(R.id.qk_study_object_cell_status)
            .also { AdImageResources.applyTextStyle(it, Typeface.BOLD) };
        holder.imageView = view.findViewById(R.id.qk_study_object_cell_image);
        holder.passingMarkView = view.findViewById<TextView>(R.id.qk_study_object_cell_passing_marK_score)
            .also { AdImageResources.applyFontFormat(it) };
        // The progress tip label is only styled and is not kept in the holder, because bindView
        // never changes its text.
        view.findViewById<TextView>(R.id.qk_study_object_cell_progress_tip)
            .also { AdImageResources.applyFontFormat(it) };

        // bindView casts this tag back to ViewHolder, so it only works on views that came from
        // createView.
        view.tag = holder;
        return view;
    }

    override fun bindView(view: View, vm: StudyCell, i: Int) {
       val holder = view.tag as ViewHolder;

       val subject  = vm.studyObject as Subject;

       val questionsCount: Int = subject.questionsCount;
       val challengedQuestionsCount: Int = subject.challengedQuestionsCount;
       val passingMark: Int = subject.passingMarkScore;
       val maxScore: Int = subject.maxScore;

        // With 10 questions: 0 challenged gives the quiz icon; 10 challenged with score 70 and
        // passing mark 60 gives the passed icon; 4 challenged falls to the else branch and also
        // gives the quiz icon.
        val iconId: Int = when {
            challengedQuestionsCount == 0 -> {
                R.drawable.qk_challenge_list_test_quiz;
            }
            challengedQuestionsCount == questionsCount -> {
                val score: Int = subject.score;
                when {
                    score >= passingMark -> {
                        // 合格
                        R.drawable.qk_trial_challenge_list_passed;
                    }
                    else -> {
                        // 不合格
                        R.drawable.qk_trial_challenge_list_failed;
                    }
                }
            }
            else -> {
                R.drawable.qk_challenge_list_test_quiz;
            }
        }

        // With maxScore 100: not started gives "-- / 100点", all challenged with score 70 gives
        // "70点 / 100点", and partly done gives "挑戦中 / 100点".
        val statusText = when {
            challengedQuestionsCount == 0 -> {
                "-- / ${maxScore}点";
            }
            challengedQuestionsCount == questionsCount -> {
                val score: Int = subject.score;
                "${score}点 / ${maxScore}点";
            }
            else -> {
                "挑戦中 / ${maxScore}点";
            }
        }

        holder.imageView?.setImageResource(iconId);
        holder.statusView?.text = String.format(Locale.JAPAN, statusText);
        // For example, 4 of 10 questions challenged gives "4問 / 10問".
        holder.progressView?.text = String.format(Locale.JAPAN, "%d問 / %d問", challengedQuestionsCount, questionsCount);
        // The leading spaces separate this text from the progress text before it, e.g. "
        // (合格基準点60点)".
        holder.passingMarkView?.text = String.format(Locale.JAPAN, "  (合格基準点%d点)", passingMark);
    }
 }
