/*
 * Base for every row in the study list. handleClick drops taps while the shared click locker is
 * held, locks it, optionally checks the network, and then hands off to launch. Each subclass's
 * launch decides whether the lock is released again.
 */
package app.cells

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import helper.ActivityHelper
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

abstract class StudyCell(
    val clickLocker: ClickLocker,
    private val requiresNetwork: Boolean,
    private val networkWarningResId: Int
) {
    /**
     * Cells built with this constructor skip the network check; the resource id 0 is never read
     * because requiresNetwork is false.
     */
    constructor(clickLocker: ClickLocker) : this(clickLocker, false, 0)

    // Study Object
    abstract val studyObject: Any

    // Study Object Cell Renderer
    abstract val cellRenderer: QKViewModelCellRenderer

    // Runs the cell's action while the click locker is held
    abstract fun launch(activity: FragmentActivity)

    @Suppress("deprecation")
    fun handleClick(activity: FragmentActivity) {
        // A tap that arrives while the lock is held is ignored, so a second tap during a launch
        // does nothing.
        if (clickLocker.isLocked()) {
            return
        }
        clickLocker.lock()

        // When there is no network, a long toast is shown and the lock is released so the user can
        // tap again.
        if (requiresNetwork && !ActivityHelper.isNetworkAvailable(activity)) {
            Toast
                .makeText(
                    activity,
                    activity.getString(networkWarningResId),
                    Toast.LENGTH_LONG
                )
                .show()
            clickLocker.unlock()
            return
        }

        launch(activity)
    }
}
