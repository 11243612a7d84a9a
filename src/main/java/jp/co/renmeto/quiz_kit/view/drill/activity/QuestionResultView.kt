/*
 * Stacks the result-effect holder and an answer panel in a vertical layout, each with weight 1.
 * While the panel is gone the effect holder fills the whole height; once the panel is shown, each
 * takes half. show() makes the panel visible, shows the result through the holder and passes the
 * choice to the answer holder. hide() undoes all three. onSetQuestion only forwards to the effect
 * holder. A subclass can supply another answer holder by overriding createAnswerViewHolder.
 */
package jp.co.renmeto.quiz_kit.view.drill.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import feedback.ContentGenerator
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html.HtmlContentView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HTMLAnswerTextGenerator

/**
 * Lies over the question: the effect holder (question number, sound button, and after an answer the
 * mark and the next button) on top, and after an answer the answer panel over the lower half, which
 * leaves the question's description in view.
 */
open class QuestionResultView(
    val activity: ChallengeActivity,
    val contentGenerator: ContentGenerator,
    val holder: QuestionResultEffectViewHolder,
    private val showDescription: Boolean = false
) {
    val view = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val answerPanel = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        // Clickable, so taps on the panel are consumed there and do not reach the views beneath
        // it.
        isClickable = true
        visibility = View.GONE
    }
    private val answerViewHolder: AnswerViewHolder

    init {
        view.addView(holder.getView(), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        view.addView(answerPanel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // This is called from init, so an override runs before the subclass's own fields are
        // initialized and must not rely on them.
        answerViewHolder = createAnswerViewHolder(activity, answerPanel)
    }

    open fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
        val answerViewHolder = HTMLAnswerTextGenerator(contentGenerator, HtmlContentView(context)).apply { setShowDescription(showDescription) }
        // With height 0 and weight 2, the answer view fills the panel while it is the panel's only
        // weighted child.
        parent.addView(answerViewHolder.view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2f))
        return answerViewHolder
    }

    fun onSetQuestion(challenge: Challenge, question: Question) {
        holder.onSetQuestion(activity, challenge, question)
    }

    fun show(challenge: Challenge, userChoice: UserChoice) {
        answerPanel.visibility = View.VISIBLE
        holder.showResult(userChoice)
        answerViewHolder.setUserChoice(challenge, userChoice)
    }

    fun hide() {
        answerPanel.visibility = View.GONE
        holder.hideResult()
        answerViewHolder.onOutQuestion()
    }
}
