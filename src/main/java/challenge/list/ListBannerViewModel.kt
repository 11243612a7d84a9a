package challenge.list

import android.app.Activity
import android.view.View
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * Banner at the top of the list. A class apart from the bottom banner's, so the list never hands
 * one banner's view to the other.
 */
internal class ListBannerViewModel(
    activity: Activity,
    quizCategory: QuizCategory,
    adView: View,
    clickLocker: ClickLocker
): AdViewModel(activity, quizCategory, adView, clickLocker)
