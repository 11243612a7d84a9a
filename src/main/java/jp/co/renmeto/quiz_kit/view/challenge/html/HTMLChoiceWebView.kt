package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context

/** Shows one choice's HTML; it takes no touches, so the choice view's overlay button gets them. */
class HTMLChoiceWebView(context: Context) : HtmlContentView(context) {
    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        // It is neither clickable nor focusable, so taps reach the overlay button that selects the
        // choice.
        isClickable = false
        isFocusable = false
    }
}
