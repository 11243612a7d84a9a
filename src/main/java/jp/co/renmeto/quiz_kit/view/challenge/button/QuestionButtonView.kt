package jp.co.renmeto.quiz_kit.view.challenge.button

import android.graphics.Rect

/** An input button of a ButtonUserIOView, titled with one candidate string. */
interface QuestionButtonView {
    /**
     * ButtonUserIOView hides a button whose title is blank.
     */
    var buttonTitle: String
    var owner: ButtonUserIOView?

    fun setRectAndLayout(rect: Rect)
}
