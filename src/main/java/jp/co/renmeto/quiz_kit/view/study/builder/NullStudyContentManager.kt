/*
 * Null-object StudyContentManager for "no study content". One shared instance stands in for it,
 * with an empty name, resource ids of 0, no online check and an openStudyContent that does
 * nothing.
 */
package jp.co.renmeto.quiz_kit.view.study.builder

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.study.activity.StudyObjectTextCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/** No study content: lists skip it, and opening it does nothing. */
class NullStudyContentManager private constructor() : StudyContentManager {
    override val isCheckOnline = false
    /**
     * 0 is never a valid Android resource id, so it reads as "no image", as does 0 for the offline
     * message.
     */
    override val imageResId = 0

    override fun getName(): String = ""

    override fun offlinePromptMessageResourceID(): Int = 0

    override fun createDrillChallengeListCellRenderer(): QKViewModelCellRenderer =
        StudyObjectTextCellRenderer(R.drawable.qk_challenge_list_affilated_web_page_background, R.color.qk_feature_affliated_web_page_web_page_title_color)

    override fun openStudyContent(quizCategory: QuizCategory, activity: FragmentActivity) {}

    companion object {
        @JvmField
        val INSTANCE = NullStudyContentManager()
    }
}
