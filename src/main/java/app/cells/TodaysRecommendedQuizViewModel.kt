/*
 * Shows today's recommended quiz as a cell that carries no model of its own. It asks
 * TodaysRecommendedQuizFeature for the current recommendations each time it is bound or tapped.
 * bindView shows the first recommendation's first question subtitle and its pankuzu text. launch
 * plays the select-quiz sound and opens the first recommendation as a quiz. Both use element 0 and
 * do nothing on an empty list, and each queries separately, so a bind and a later tap can see
 * different recommendations.
 */
package app.cells

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TodaysRecommendedQuiz
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.TodaysRecommendedQuizFeature
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class TodaysRecommendedQuizViewModel(clickLocker: ClickLocker) : BaseStudyCell(clickLocker) {

    /**
     * A shared empty placeholder. The real content is fetched from the feature at bind and launch
     * time, not held here.
     */
    override val studyObject: StudyObject = VirtualStudyObject.empty

    override fun createCellRenderer(): QKViewModelCellRenderer {
        return TodaysRecommendedQuizCellRenderer()
    }

    override fun launch(activity: FragmentActivity) {
        val recommendedQuizzes = TodaysRecommendedQuizFeature.currentRecommendedQuizzes(activity)
        // With no recommendation, neither the sound nor the navigation happens.
        if (recommendedQuizzes.isEmpty()) {
            return
        }
        // The sound resource comes from the app-wide style held in AppHolder, and it plays before
        // the quiz screen is opened.
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectQuizResID())
        QuizNavigator.openQuiz(activity,
                TodaysRecommendedQuiz(recommendedQuizzes[0]))
    }

    /**
     * The views are passed in once by createView and kept as constructor properties. nameView and
     * pankuzuView are non-null and are written directly on each bind.
     */
    class TodaysRecommendedQuizCellHolder(private val cellView: View, val nameView: TextView,
                                          val pankuzuView: TextView)

    /**
     * Holds no state. Each bind queries the feature through the view's own context.
     */
    private class TodaysRecommendedQuizCellRenderer : QKViewModelCellRenderer {

        override fun bindView(view: View, viewModel: StudyCell, index: Int) {
            val recommends = TodaysRecommendedQuizFeature.currentRecommendedQuizzes(view.context)
            // This return and the one for an empty question list leave the views untouched. A
            // recycled view therefore keeps whatever text it showed before.
            if (recommends.isEmpty()) {
                return
            }
            val todaysRecommendedQuiz = recommends[0]
            val questions = todaysRecommendedQuiz.questions
            if (questions.isEmpty()) {
                return
            }
            val question = questions[0]

            val viewHolder = view.tag as TodaysRecommendedQuizCellHolder

            AdImageResources.setStyledText(viewHolder.nameView, question.normalizedPlayerSubtitle())

            val pankuzu = todaysRecommendedQuiz.generatePankuzu()
            // The pankuzu text is wrapped in spaced parentheses, so a value X is displayed as "( X
            // )".
            AdImageResources.setStyledText(viewHolder.pankuzuView, "( $pankuzu )")
        }

        override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
            val convertView = inflater.inflate(R.layout.qk_study_todays_recommended_quiz_cell,
                    parent, false) as ViewGroup

            val cellView = convertView.findViewById<View>(R.id.qk_study_object_cell)
            val nameView = convertView.findViewById<TextView>(R.id.qk_study_object_cell_name)
            val pankuzuView = convertView.findViewById<TextView>(R.id.qk_study_todays_recommended_quiz_cell_pankuzu)
            val viewHolder = TodaysRecommendedQuizCellHolder(cellView, nameView, pankuzuView)

            // Only the name view is styled here. The pankuzu view receives its text solely through
            // setStyledText in bindView.
            AdImageResources.applyStyle(viewHolder.nameView)
            convertView.tag = viewHolder
            return convertView
        }
    }
}
