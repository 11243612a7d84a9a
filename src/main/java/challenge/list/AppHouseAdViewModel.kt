/*
 * Wraps an AppHouseAd as a HouseAdViewModel, forwarding its arguments and always passing false as
 * the superclass's fourth argument.
 */
package challenge.list

import android.content.Context
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

internal class AppHouseAdViewModel(
    context: Context,
    quizCategory: QuizCategory,
    appHouseAd: AppHouseAd,
    clickLocker: ClickLocker
): HouseAdViewModel(context, quizCategory, appHouseAd, false, clickLocker)
