/*
 * Passes its activity, ad view and click locker straight to AdViewCellBase and adds nothing of its
 * own.
 */
package app.cells

import android.app.Activity
import android.view.View
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class ActivityAdViewCell(
    activity: Activity,
    adView: View,
    clickLocker: ClickLocker
) : AdViewCellBase(activity, adView, clickLocker)
