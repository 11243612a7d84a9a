/*
 * Passes its activity, quiz category, ad view and click locker straight to AdViewModel and adds no
 * behavior of its own.
 */
package challenge.list

import android.app.Activity
import android.view.View
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

internal class ActivityAdViewModel(
    activity: Activity,
    quizCategory: QuizCategory,
    adView: View,
    clickLocker: ClickLocker
): AdViewModel(activity, quizCategory, adView, clickLocker)
