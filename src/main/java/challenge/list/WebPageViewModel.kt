/*
 * Adds a cell that opens a linked web page. The base class gets true and a connect-to-the-internet
 * message, and the title comes from a string resource. Tapping plays the select sound and opens
 * the URL from resources in a Custom Tab.
 */
package challenge.list

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import app.quiz.util.AppActions
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.StudyObjectTextCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class WebPageViewModel(context: Context, quizCategory: QuizCategory, clickLocker: ClickLocker)
    : StudyCell(clickLocker, true, R.string.qk_connect_to_the_internet_to_open) {

    override val cellRenderer: QKViewModelCellRenderer
        get() = StudyObjectTextCellRenderer(R.drawable.qk_challenge_list_affilated_web_page_background,
                R.color.qk_feature_affliated_web_page_web_page_title_color)

    /**
     * The image argument is zero; the renderer here takes only a background and a text colour.
     */
    override val studyObject = VirtualTextImageQuiz(quizCategory,
                context.getString(R.string.qk_feature_affliated_web_page_web_page_button_title), 0)

    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())

        // The URL is read through the activity at tap time rather than stored, so it comes from
        // the activity's current resources.
        val url = activity.getString(R.string.qk_feature_affliated_web_page_web_page_url)
        AppActions.openCustomTab(activity, url)
    }
}
