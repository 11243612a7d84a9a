/*
 * Shows an in-app house ad as a challenge-list cell, drawn by the shared text-image renderer from
 * the ad's title and banner. Tracking strings join a placement chosen by isTop with the ad's
 * impression or click id. On tap, launch logs the click, plays the select sound, then tries to
 * promote the ad.
 */
package challenge.list

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import app.quiz.util.AppHolder
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.ChallengeListTextImageCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * 内部広告を表示するモデル
 */
abstract class HouseAdViewModel protected constructor(context: Context, quizCategory: QuizCategory,
                                                      private val houseAd: AppHouseAd, isTop: Boolean,
                                                      clickLocker: ClickLocker)
    : StudyCell(clickLocker) {

    /**
     * isTop picks the prefix; for example, isTop true with impId "x" gives impressionPath
     * "challenge_list/top/x".
     */
    private val placement: String = if (isTop) "challenge_list/top" else "challenge_list/bottom"

    /**
     * Computed once at construction, so it keeps the placement and impId seen then.
     */
    val impressionPath: String = placement + "/" + houseAd.impId

    override val cellRenderer: QKViewModelCellRenderer
        get() = ChallengeListTextImageCellRenderer(
                R.drawable.qk_challenge_list_ad_cell_background, R.layout.qk_challenge_list_text_image_cell,
                R.color.qk_challenge_list_special_cell_text_color, AdImageResources.adCellImagePadding())

    /**
     * The ad's title and banner fill the shared cell model, so the generic renderer draws it like
     * a quiz cell.
     */
    override val studyObject: VirtualTextImageQuiz = VirtualTextImageQuiz(quizCategory,
            houseAd.getTitle(true), houseAd.bannerResourceId)

    override fun launch(activity: FragmentActivity) {
        // The click event uses clickId rather than impId, under the same placement prefix.
        AppHolder.tracker.trackEvent(activity, "house_ad", placement + "/" + houseAd.clickId)

        GR.instance().oggSoundPlayer.play(AppHolder.style.selectQuizResID())

        if (!houseAd.promote(activity)) {
            // 広告が開けないときだけロックを解除する
            clickLocker.unlock()
        }
    }
}
