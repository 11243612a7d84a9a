/*
 * Shows a native ad as a row in the study list. The renderer is built once in the constructor, so
 * any ad load starts as soon as the cell is made, and a tap only releases the click lock.
 */
package app.cells

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class AdSpotStudyCell(
    activity: Activity,
    override val studyObject: StudyObject,
    adSpot: AdSpot,
    layoutResId: Int,
    clickLocker: ClickLocker
) : StudyCell(clickLocker) {
    private val adSpotRenderer: NativeAdCellRenderer =
        NativeAdCellRenderer(activity, adSpot, layoutResId)

    /**
     * The lock is released at once because nothing opens; without this, the lock set in
     * handleClick would stay held and later taps would return early.
     */
    public override fun launch(activity: FragmentActivity) {
        clickLocker.unlock()
    }

    override val cellRenderer: QKViewModelCellRenderer
        get() = adSpotRenderer
}
