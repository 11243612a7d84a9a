package jp.co.renmeto.quiz_kit.model.style

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The colours of one study object's cells: text colour and cell background.
 */
class QKStyle(@ColorInt val textColor: Int, @DrawableRes val cellBackgroundResID: Int)
