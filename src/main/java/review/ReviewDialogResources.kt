/*
 * Holds the id and resource ids for one review dialog variant, where an iconResId of zero means no
 * icon is applied.
 */
package review

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class ReviewDialogResources(
    val id: String,
    @DrawableRes val bgResId: Int,
    @DrawableRes val yesButtonResId: Int,
    @ColorRes val yesButtonTextColorResId: Int,
    @DrawableRes val noButtonResId: Int,
    @DrawableRes val iconResId: Int
) {

}
