/*
 * Sets the height weights of a text view and an image view, then fills whichever of the two has
 * content. setContent checks each string for non-blank content and picks weights from that: both
 * present splits the height by textQuota, one present gives it all the space, and none falls to
 * the image-only case. So textQuota must be set before setContent is called.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup
import app.util.AdImageResources

open class TextImageViewHolder(val view: ViewGroup, textViewId: Int, imageViewId: Int) {
    protected val textView: TextView = view.findViewById(textViewId)
    protected var imageView: ImageView = view.findViewById(imageViewId)

    /**
     * This is the text view's share of the height when both text and image are present, and the
     * image gets 1 - textQuota; for example, 0.3 gives text 0.3 and image 0.7.
     */
    var textQuota = 0.5f

    fun setContent(text: String, image: String ) {
        val hasText = text.isNotBlank()
        val hasImage = image.isNotBlank()
        if(hasText && hasImage) {
            this.textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, textQuota)
            this.imageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f-textQuota)
        } else {
            if(hasText) {
                this.textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                this.imageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f)
            } else {
                this.textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f)
                this.imageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
            }

        }

        // A blank string leaves that view's earlier content as it was; its zero weight hides it
        // instead.
        if(hasText) {
            AdImageResources.setTextWithFormat(this.textView, text)
        }
        if(hasImage) {
            this.imageView.setImageResource(AdImageResources.getImageResourceId(view.context, image))
        }
    }
}
