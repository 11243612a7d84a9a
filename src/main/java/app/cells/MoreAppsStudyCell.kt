/*
 * Builds a fixed "more apps" row from string and drawable resources. On launch it records a click
 * event, plays the select sound and opens the more-apps page with the given page and screen names.
 * The extra StudyCell arguments, true and an offline prompt string, are passed up unchanged.
 */
package app.cells

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.ChallengeListTextImageCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * "More apps" cell of the study screens; it needs the network.
 */
class MoreAppsStudyCell(
    context: Context,
    clickLocker: ClickLocker,
    private val pageName: String,
    private val screenNameParam: String
) : StudyCell(clickLocker, true, R.string.qk_more_apps_cell_text_offline_prompt_message) {

    /**
     * Fixed impression event key. It shares the study/top/more_apps prefix with the click key
     * tracked in launch.
     */
    val impressionId: String = "study/top/more_apps/imp"

    override val studyObject: StudyObject = VirtualStudyObject(
        context.getString(R.string.qk_more_apps_cell_text),
        R.drawable.qk_challenge_list_developer_more_apps
    )

    override val cellRenderer: QKViewModelCellRenderer = ChallengeListTextImageCellRenderer(
        R.drawable.qk_challenge_list_more_apps_developer_cell_background,
        R.layout.qk_challenge_list_more_apps_cell
    )

    override fun launch(activity: FragmentActivity) {
        // The click is tracked under the house_ad category before the sound plays and before the
        // page opens.
        AppHolder.tracker.trackEvent(activity, "house_ad", "study/top/more_apps/click")
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())
        MoreAppsFeature.open(activity, pageName, screenNameParam)
    }
}
