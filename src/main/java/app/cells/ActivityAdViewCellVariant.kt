package app.cells

import android.app.Activity
import android.view.View
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * Second ad view cell built on an Activity with the same constructor and base as
 * ActivityAdViewCell.
 */
class ActivityAdViewCellVariant(
    activity: Activity,
    adView: View,
    clickLocker: ClickLocker
) : AdViewCellBase(activity, adView, clickLocker)
