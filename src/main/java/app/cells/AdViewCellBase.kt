package app.cells

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import challenge.list.AdViewModel
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Cell whose row is the given ad view. A tap opens nothing and only releases the click locker.
 */
abstract class AdViewCellBase(activity: Activity, adView: View, clickLocker: ClickLocker) :
    StudyCell(clickLocker) {

    /**
     * The ad row stands for no study object, so it holds the shared empty one.
     */
    override val studyObject: Any = VirtualStudyObject.empty

    override val cellRenderer: QKViewModelCellRenderer = AdViewModel.AdViewRenderer(adView)

    /**
     * No screen opens to release the click locker later, so launch releases it here.
     */
    override fun launch(activity: FragmentActivity) {
        clickLocker.unlock()
    }
}
