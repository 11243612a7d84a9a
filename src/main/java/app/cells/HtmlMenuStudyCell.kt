/*
 * Row for an HTML menu entry. It shows the entry's name and a fixed image through a
 * VirtualStudyObject, draws them with ChallengeListTextImageCellRenderer over a fixed background,
 * and on a tap plays the select sound and opens the content.
 */
package app.cells

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.ChallengeListTextImageCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import app.quiz.util.AppHolder

class HtmlMenuStudyCell(
    private val htmlMenuContent: HTMLMenuContent,
    clickLocker: ClickLocker
) : StudyCell(clickLocker) {

    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())
        htmlMenuContent.open(activity)
    }

    /**
     * A VirtualStudyObject serves as the model, so the row gets a name and image while every
     * question count and score stays zero.
     */
    override val studyObject: StudyObject = VirtualStudyObject(
        htmlMenuContent.name,
        R.drawable.qk_challenge_list_html_study_content
    )

    /**
     * A fresh renderer is built on every read, as in GalleryStudyCell.
     */
    override val cellRenderer: QKViewModelCellRenderer
        get() = ChallengeListTextImageCellRenderer(
            R.drawable.qk_challenge_list_html_study_content_cell_background
        )
}
