/*
 * Turns a special study content, described by a StudyContentManager, into a list cell. The manager
 * supplies the online-check flag, the offline message, the renderer, the name and the image. On
 * tap, the cell plays the study-object select sound and asks the manager to open the content for
 * this cell's category.
 */
package challenge.list

import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * 特別な学習項目を表す項目のクラス
 */
class StudyContentViewModel(quizCategory: QuizCategory, private val studyContentManager: StudyContentManager,
                            clickLocker: ClickLocker)
    : StudyCell(clickLocker, studyContentManager.isCheckOnline, studyContentManager.offlinePromptMessageResourceID()) {

    /**
     * A new renderer is requested from the manager on every read.
     */
    override val cellRenderer: QKViewModelCellRenderer
        get() = studyContentManager.createDrillChallengeListCellRenderer()

    override val studyObject: VirtualTextImageQuiz = VirtualTextImageQuiz(quizCategory,
            studyContentManager.getName(), studyContentManager.imageResId)

    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())
        // The category comes from studyObject, which holds the one given at construction.
        studyContentManager.openStudyContent(studyObject.quizCategory, activity)
    }
}
