/*
 * List entry that, when launched, plays the selection sound and opens the given activity class,
 * putting the study object's id in the intent.
 */
package app.trial.view

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * cellRenderer draws this entry's row, and activityClass is the screen that launch opens. Nothing
 * here unlocks clickLocker.
 */
class StudyObjectViewModel(
    override val studyObject: StudyObject,
    override val cellRenderer: QKViewModelCellRenderer, private val activityClass: Class<*>,
    clickLocker: ClickLocker
) : StudyCell(
    clickLocker,
    false,
    0
) {
    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())

        // The target activity looks the study object up by its serial id.
        val intent = Intent(activity, activityClass)
        intent.putExtra(studyObject.intentSerialIDName, studyObject.id)

        activity.startActivity(intent)
    }
}
