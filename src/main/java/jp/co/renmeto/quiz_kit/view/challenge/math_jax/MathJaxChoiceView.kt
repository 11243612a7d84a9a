/*
 * Shows one choice as MathJax-rendered HTML under a full-size button that takes the taps; a click
 * listener set on this view is installed on the button and reports this view as the one clicked.
 */
package jp.co.renmeto.quiz_kit.view.challenge.math_jax

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import mathjax.challenge.MathJaxAnswerView

/** A choice typeset by MathJax, with a transparent button over it to take the taps. */
class MathJaxChoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Rendered first, so the button added later lies on top of it.
     */
    private val mathView = MathJaxAnswerView(context, "choice")
    private val button = Button(context)

    init {
        // Transparent so the button background drawn on top remains the only background.
        mathView.setBackgroundColor(Color.TRANSPARENT)
        button.setBackgroundResource(R.drawable.qk_challenge_mc_question_math_jax_choice_view_button_background)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The left margin indents only the formula; the button still spans the full frame.
        params.setMargins(resources.getDimensionPixelSize(R.dimen.qk_challenge_math_jax_mc_question_user_input_choice_button_paddingLeft), 0, 0, 0)
        addView(mathView, params)
        // Added last so it draws above the formula and receives every touch.
        addView(button, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Nothing is set on the frame itself, and a null listener leaves the button with a handler
        // that does nothing.
        button.setOnClickListener { listener?.onClick(this) }
    }

    fun show(questionType: QuestionType, html: String) {
        // The HTML is wrapped in a class named after the question type, e.g. qk_question_type_
        // plus romajiLowerValue, and passed under the "LaTexFormula" key.
        mathView.showAnswer(hashMapOf("LaTexFormula" to "<div class=\"qk_question_type_${questionType.romajiLowerValue}\">$html</div>"), "")
    }

    fun clear() {
        mathView.reset()
    }
}
