package app.cells

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppHolder
import app.quizintent.QuizCategoryIntents
import app.quizintent.SubjectGroupIntents
import app.quizintent.SubjectIntents
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Opens activityClass for a subject group, subject or quiz category, passed in the intent.
 */
class StudyObjectLinkCell(
    override val studyObject: StudyObject,
    override val cellRenderer: QKViewModelCellRenderer,
    private val activityClass: Class<*>,
    clickLocker: ClickLocker
) : StudyCell(clickLocker) {

    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())
        val intent = Intent(activity, activityClass)
        when (val target = studyObject) {
            is SubjectGroup -> SubjectGroupIntents.putSubjectGroup(intent, target)
            is Subject -> SubjectIntents.putSubject(intent, target)
            is QuizCategory -> QuizCategoryIntents.putQuizCategory(intent, target)
        }
        activity.startActivity(intent)
    }
}
