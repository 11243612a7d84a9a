/*
 * Shows one multiple-choice option as HTML in a transparent web view and stacks a full-size Button
 * over it in the FrameLayout to take taps. showChoice wraps the option's HTML in div classes that
 * include the question type's romajiLowerValue, so the page's styles can differ by type.
 * clearContent empties the web view. Click listeners are attached to the overlay button rather
 * than the frame.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLChoiceWebView

class HTMLChoiceView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    var questionType: QuestionType

    private val webView: HTMLChoiceWebView = HTMLChoiceWebView(context)
    private val button: Button = Button(context)

    fun clearContent() {
        webView.clearContent()
    }

    fun showChoice(type: QuestionType, html: String) {
        val content = "<div class=\"qk_question_choice_content qk_question_type_${type.romajiLowerValue}\"><div>$html</div></div>"
        webView.setInnerHtml(content, "")
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Taps land on the button, so it forwards them: the listener runs first, and then
        // performClick fires this view's own click handling.
        button.setOnClickListener { v ->
            listener?.onClick(v)
            performClick()
        }
    }

    init {
        this.questionType = QuestionType.NONE
        webView.setBackgroundColor(Color.TRANSPARENT)
        button.setBackgroundResource(R.drawable.qk_challenge_mc_question_math_jax_choice_view_button_background)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Only the web view gets the left margin; the button is added afterwards, covers the whole
        // frame and is drawn on top.
        layoutParams.setMargins(context.resources.getDimensionPixelSize(R.dimen.qk_challenge_math_jax_mc_question_user_input_choice_button_paddingLeft), 0, 0, 0)
        addView(webView, layoutParams)
        addView(button, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
