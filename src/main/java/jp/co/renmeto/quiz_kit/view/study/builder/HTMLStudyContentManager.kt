/*
 * Adapts an HTMLMenuContent to the StudyContentManager contract so a category's challenge list can
 * show it as a cell. The name comes from the content, the image and cell background are fixed
 * drawables, and opening hands the activity straight to the content.
 */
package jp.co.renmeto.quiz_kit.view.study.builder

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.activity.ChallengeListTextImageCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/** A category's HTML study page (a web page or a page of the app's assets), shown in its challenge list. */
class HTMLStudyContentManager(private val content: HTMLMenuContent) : StudyContentManager {
    /**
     * A URL starting with "http" (which also covers "https") needs the online check; any other
     * URL, such as an asset path, opens without it.
     */
    override val isCheckOnline = content.url.startsWith("http")
    override val imageResId = R.drawable.qk_challenge_list_html_study_content

    override fun getName(): String = content.name

    /**
     * Message resource for the offline prompt, which goes with isCheckOnline being true.
     */
    override fun offlinePromptMessageResourceID(): Int = R.string.qk_connect_to_the_internet_to_open

    override fun createDrillChallengeListCellRenderer(): QKViewModelCellRenderer =
        ChallengeListTextImageCellRenderer(R.drawable.qk_challenge_list_html_study_content_cell_background)

    override fun openStudyContent(quizCategory: QuizCategory, activity: FragmentActivity) {
        content.open(activity)
    }
}
