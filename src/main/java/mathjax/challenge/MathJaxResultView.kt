/*
 * Specializes the question result view so that its answer area is a MathJaxAnswerViewHolder.
 * createAnswerViewHolder reads the area's height, bottom and side margins, and layout weight from
 * resources. It takes the top margin from AdImageResources, adds the holder's view to the given
 * parent with these LinearLayout params, and returns the holder.
 */
package mathjax.challenge

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.AdImageResources
import feedback.ContentGenerator
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.drill.activity.QuestionResultView

/**
 * The nullable parameters are force-unwrapped, so passing null for any of them throws during
 * construction.
 */
class MathJaxResultView(
    activity: ChallengeActivity?,
    contentGenerator: ContentGenerator?,
    holder: QuestionResultEffectViewHolder?
) : QuestionResultView(activity!!, contentGenerator!!, holder!!) {
    override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
        // Uses the content generator held by the base view, so the answer area shows that
        // generator's result HTML.
        val answerViewHolder: AnswerViewHolder = MathJaxAnswerViewHolder(context, contentGenerator)
        val height = context.resources
            .getDimensionPixelSize(R.dimen.qk_challenge_math_jax_question_result_answer_layout_height)
        val bottomMargin = context.resources
            .getDimensionPixelSize(R.dimen.qk_challenge_math_jax_question_result_answer_layout_marginBottom)
        val leftRightMargin = context.resources
            .getDimensionPixelSize(R.dimen.qk_challenge_math_jax_question_result_answer_layout_marginLeftRight)
        val weight = context.resources
            .getInteger(R.integer.qk_challenge_math_jax_question_result_answer_layout_weight)
        // The height is fixed from a dimension resource, while the weight lets this child share
        // leftover space in the parent's weight distribution.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height,
            weight.toFloat()
        )
        // Both side margins use the same value; only the top margin depends on AdImageResources
        // instead of a dimension resource.
        layoutParams.setMargins(
            leftRightMargin,
            AdImageResources.topMargin(),
            leftRightMargin,
            bottomMargin
        )
        parent.addView(
            answerViewHolder.view, layoutParams
        )
        return answerViewHolder
    }

}
