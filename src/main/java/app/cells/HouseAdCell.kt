/*
 * Base for house ad cells at the top or bottom of the study list. The placement chosen by isTop
 * prefixes both the exposed impression path and the tracked click event. A tap plays the select
 * sound and asks the ad to promote itself.
 */
package app.cells

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

abstract class HouseAdCell(
    context: Context,
    override val studyObject: StudyObject,
    private val houseAd: AppHouseAd,
    isTop: Boolean,
    clickLocker: ClickLocker,

    override val cellRenderer: HouseAdCellRenderer
) : StudyCell(clickLocker) {

    private val placement = if (isTop) "study/top" else "study/bottom"

    /**
     * Example: with isTop true and an impId of x, this gives study/top/x.
     */
    val impressionPath: String = "$placement/${houseAd.impId}"

    override fun launch(activity: FragmentActivity) {
        val tracker = AppHolder.tracker
        tracker.trackEvent(
            activity,
            "house_ad",
            "$placement/${houseAd.clickId}"
        )
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())
        // When promote returns false, the lock is released here; when it returns true, the lock
        // stays held.
        if (!houseAd.promote(activity)) {
            clickLocker.unlock()
        }
    }
}
