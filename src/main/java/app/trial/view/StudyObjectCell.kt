/*
 * Shared base for study-object list rows. createView inflates the row layout and caches its child
 * views in a StudyObjectCellHolder stored as the view's tag. bindStudyObject later reads that tag
 * to fill in the name, icon, status and bars. Subclasses supply the allotment text and may swap
 * the icons. Bar widths are layout weights, so they are proportions rather than pixels.
 */
package app.trial.view

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.cells.StudyObjectCellHolder
import app.util.AdImageResources
import java.util.Locale
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject

/**
 * maxTotal is the total that each row's maxScore is scaled against; 0 turns base-bar scaling off.
 */
abstract class StudyObjectCell(private val maxTotal: Int = 0) {
    /**
     * Bar height in pixels. It is read from resources on the first bind that needs it and reused
     * afterwards; 0 means it has not been read yet.
     */
    private var barHeight = 0

    abstract fun bindStatusText(view: TextView?, studyObject: StudyObject)

    open fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val viewGroup = inflater.inflate(
            R.layout.qk_trial_study_object_cell,
            parent, false
        ) as ViewGroup
        val holder = StudyObjectCellHolder()
        holder.cell = viewGroup.findViewById(R.id.qk_study_object_cell)

        val title = viewGroup.findViewById<TextView>(R.id.qk_study_object_cell_name)
        AdImageResources.applyFontStyle(title, Typeface.BOLD)
        holder.nameView = title

        holder.redBar = viewGroup.findViewById(R.id.qk_study_object_cell_bar_red)
        holder.greyBar = viewGroup.findViewById(R.id.qk_study_object_cell_bar_grey)
        // The base bar is only scaled when a total to compare against is known.
        if (maxTotal > 0) {
            // Without a maxTotal these holder fields stay unset, so bindStudyObject's null-safe
            // calls leave those views as laid out.
            holder.barBase = viewGroup.findViewById(R.id.qk_study_object_cell_bar_base)
            holder.barSpace = viewGroup.findViewById(R.id.qk_study_object_cell_bar_space)
        }

        holder.imageView = viewGroup.findViewById<ImageView>(R.id.qk_study_object_cell_image)

        val status = viewGroup.findViewById<TextView>(R.id.qk_study_object_cell_status)
        AdImageResources.applyFont(status)

        holder.statusView = status

        val allotment = viewGroup.findViewById<TextView>(R.id.qk_study_object_cell_allotment)
        AdImageResources.applyFont(allotment)

        holder.allotmentView = allotment

        // bindStudyObject casts this tag back, so it only works on views created here.
        viewGroup.tag = holder
        return viewGroup
    }

    fun bindStudyObject(cellView: View, studyObject: StudyObject, position: Int) {
        val holder = cellView.tag as StudyObjectCellHolder
        val nameView = holder.nameView
        if (nameView != null) {
            AdImageResources.setText(nameView, studyObject.shortName)
        }

        val score = studyObject.score
        val maxScore = studyObject.maxScore
        val challengedCount = studyObject.challengedQuestionsCount
        val questionsCount = studyObject.questionsCount
        // There are three states. With nothing answered, the row shows a dashed score and the play
        // icon. With every question answered, it shows the score out of maxScore and the finished
        // icon. Anything in between shows 挑戦中 and the play icon.
        if (challengedCount == 0) {
            holder.imageView?.setImageResource(getPlayIconRes(studyObject))
            holder.statusView?.text = String.format(
                Locale.JAPAN, "-- / %d点", maxScore
            )
        } else if (challengedCount == questionsCount) {
            holder.imageView?.setImageResource(getFinishedIconRes(studyObject))
            holder.statusView?.text = String.format(
                Locale.JAPAN,
                "%d点 / %d点",
                score,
                maxScore
            )
        } else {
            holder.imageView?.setImageResource(getPlayIconRes(studyObject))
            holder.statusView?.text = String.format(
                Locale.JAPAN, "挑戦中 / %d点", maxScore
            )
        }

        if (maxTotal > 0) {
            if (barHeight == 0) {
                barHeight =
                    cellView.context.resources.getDimensionPixelSize(R.dimen.qk_style_basic_study_object_cell_bar_layout_height)
            }
            // Example: a maxScore of 30 against a maxTotal of 120 gives weight 0.25 to the base
            // bar and 0.75 to the space, so the bar fills a quarter of the row.
            val baseWeight = maxScore.toFloat() / maxTotal.toFloat()
            val baseParams = LinearLayout.LayoutParams(
                0,
                barHeight,
                baseWeight
            )
            baseParams.gravity = Gravity.CENTER
            val spaceParams = LinearLayout.LayoutParams(
                0,
                barHeight,
                1 - baseWeight
            )
            spaceParams.gravity = Gravity.CENTER
            holder.barBase?.layoutParams = baseParams
            holder.barSpace?.layoutParams = spaceParams
        }
        // The red part takes score/maxScore of the bar and the grey part takes the rest; for
        // example, 20 out of 50 gives weights 0.4 and 0.6.
        val scoreWeight = score.toFloat() / maxScore.toFloat()
        holder.redBar?.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            scoreWeight
        )
        holder.greyBar?.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1 - scoreWeight
        )

        // The allotment text is left to the subclass.
        bindStatusText(holder.allotmentView, studyObject)
    }

    /**
     * Subclasses may override these to pick icons per study object; the defaults ignore the
     * argument.
     */
    open fun getPlayIconRes(studyObject: StudyObject): Int {
        return R.drawable.qk_trial_challenge_list_play
    }

    open fun getFinishedIconRes(studyObject: StudyObject): Int {
        return R.drawable.qk_trial_challenge_list_finished
    }
}
