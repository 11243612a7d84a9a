package jp.co.renmeto.quiz_kit.ad

import android.content.Context

/**
 * One image of a house ad, for one ad slot size; a tap on it calls open().
 */
abstract class HouseAdCreative(val id: String, val imageResId: Int) {
    /**
     * @return false when nothing could be opened
     */
    abstract fun open(context: Context): Boolean
}
