package challenge.list

import android.content.Context
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * A HouseAdViewModel at the top of the list (the fourth argument fixed to true).
 */
internal class FeatureHouseAdViewModel(
    context: Context,
    quizCategory: QuizCategory,
    appHouseAd: AppHouseAd,
    clickLocker: ClickLocker
): HouseAdViewModel(context, quizCategory, appHouseAd, true, clickLocker)
