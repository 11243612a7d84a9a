/*
 * Adds a fixed "more apps" cell to the challenge list. The base class gets true and an offline
 * prompt message, and the label and image come from resources. On tap, the cell logs a click in
 * the same "house_ad" category as house ads, plays the select sound, and opens the more-apps
 * feature.
 */
package challenge.list

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.ChallengeListTextImageCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * 他のアプリを表示するモデル
 */
class MoreAppsViewModel(context: Context, quizCategory: QuizCategory, clickLocker: ClickLocker,
                        private val pageName: String, private val screenNameParam: String)
    : StudyCell(clickLocker, true, R.string.qk_more_apps_cell_text_offline_prompt_message) {

    /**
     * A fresh renderer is built on each read with the more-apps layout and background, and unlike
     * house ads it gets no image padding argument.
     */
    override val cellRenderer: QKViewModelCellRenderer
        get() = ChallengeListTextImageCellRenderer(
                R.drawable.qk_challenge_list_more_apps_developer_cell_background, R.layout.qk_challenge_list_more_apps_cell,
                R.color.qk_challenge_list_special_cell_text_color)

    /**
     * A fixed path with no placement or ad id; it pairs with the click path logged in launch.
     */
    val impressionPath: String = "challenge_list/top/more_apps/imp"

    override val studyObject: VirtualTextImageQuiz = VirtualTextImageQuiz(quizCategory,
                context.getString(R.string.qk_more_apps_cell_text), R.drawable.qk_challenge_list_developer_more_apps)

    override fun launch(activity: FragmentActivity) {
        AppHolder.tracker.trackEvent(activity, "house_ad", "challenge_list/top/more_apps/click")
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectQuizResID())
        // pageName and screenNameParam are passed straight through and are used nowhere else in
        // this class.
        MoreAppsFeature.open(activity, pageName, screenNameParam)
    }
}
