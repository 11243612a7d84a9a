package jp.co.renmeto.quiz_kit.view.study.builder

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/** Special study content of a category, shown as a cell of its challenge list. */
interface StudyContentManager {
    /** Whether the content needs the network; the cell then checks it before opening. */
    val isCheckOnline: Boolean
    /**
     * Drawable of the content's cell; 0 where there is none.
     */
    val imageResId: Int

    fun getName(): String

    /**
     * String resource shown when isCheckOnline is true and the device is offline.
     */
    fun offlinePromptMessageResourceID(): Int

    fun createDrillChallengeListCellRenderer(): QKViewModelCellRenderer

    fun openStudyContent(quizCategory: QuizCategory, activity: FragmentActivity)
}
