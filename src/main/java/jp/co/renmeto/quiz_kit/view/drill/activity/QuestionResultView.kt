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
 * The result panel shown over the question after an answer: the effect holder on top, then the
 * answer panel with the content generator's answer text.
 */
open class QuestionResultView(
    val activity: ChallengeActivity,
    val contentGenerator: ContentGenerator,
    val holder: QuestionResultEffectViewHolder,
    private val showDescription: Boolean = false
) {
    val view = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        isClickable = true
        visibility = View.GONE
    }
    private val answerViewHolder: AnswerViewHolder

    init {
        view.addView(holder.getView(), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        answerViewHolder = createAnswerViewHolder(activity, view)
    }

    open fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
        val answerViewHolder = HTMLAnswerTextGenerator(contentGenerator, HtmlContentView(context)).apply { setShowDescription(showDescription) }
        parent.addView(answerViewHolder.view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2f))
        return answerViewHolder
    }

    fun onSetQuestion(challenge: Challenge, question: Question) {
        holder.onSetQuestion(activity, challenge, question)
    }

    fun show(challenge: Challenge, userChoice: UserChoice) {
        view.visibility = View.VISIBLE
        holder.showResult(userChoice)
        answerViewHolder.setUserChoice(challenge, userChoice)
    }

    fun hide() {
        view.visibility = View.GONE
        holder.hideResult()
        answerViewHolder.onOutQuestion()
    }
}
