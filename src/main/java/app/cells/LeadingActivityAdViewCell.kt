package app.cells

import android.app.Activity
import android.view.View
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * Ad view cell of the leading banner, with the same constructor and base as ActivityAdViewCell,
 * which holds the trailing one.
 */
class LeadingActivityAdViewCell(
    activity: Activity,
    adView: View,
    clickLocker: ClickLocker
) : AdViewCellBase(activity, adView, clickLocker)
