/*
 * Builds the question area of a challenge screen. On construction it inflates the layout, finds
 * the description view and the choice slots, and wires each slot's tap through its presenter to
 * selectChoice, which hands the choice to the activity's showQuestionResult. setQuestion fills the
 * description, then gives each presenter an MCUserChoice that pairs its slot index with a choice
 * number (the numbers may be shuffled), and gives null to slots left over. Subclasses hook in
 * through createPresenter, afterSetQuestion, onShowQuestionResult and outQuestion.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import choice.ChoicePresenterBase
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.ButtonChoicePresenter
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HTMLChoicePresenter
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HTMLChoiceView
import jp.co.renmeto.quiz_kit.view.challenge.math_jax.MathJaxChoiceView
import mathjax.challenge.MathJaxChoiceViewHolder

/**
 * The question area of a challenge: inflates layoutId, shows each question in its description view
 * (descriptionViewId, or else the first HTMLQuestionDescriptionView of the layout) and in up to
 * choiceCount choice slots (HTML/MathJax choice views, else plain buttons, in layout order).
 */
open class QuestionContentViewHolder(
    val challengeActivity: ChallengeActivity,
    layoutId: Int,
    descriptionViewId: Int,
    choiceCount: Int = 0
) {
    /**
     * Inflated with no parent, so the owner must attach `view` to the screen itself.
     */
    val view: View = challengeActivity.layoutInflater.inflate(layoutId, null)
    /**
     * An explicit id that finds nothing, or finds a view of another type, gives null through the
     * `as?` cast; with id 0 the first description view in layout order is used.
     */
    val questionDescriptionView: HTMLQuestionDescriptionView? =
        (if (descriptionViewId != 0) view.findViewById<View>(descriptionViewId) else findViews(view) { it is HTMLQuestionDescriptionView }.firstOrNull())
                as? HTMLQuestionDescriptionView
    /**
     * Written only by setQuestion; subclasses read it to know the question on screen.
     */
    var question: Question? = null
        private set
    /**
     * One presenter per slot, in layout order; the count is the smaller of choiceCount and the
     * number of slots found.
     */
    private val presenters: List<ChoicePresenterBase>

    init {
        // Rich choice views take precedence; plain buttons are searched only when the layout has
        // none.
        var slots = findViews(view) { it is HTMLChoiceView || it is MathJaxChoiceView }
        // Tool buttons such as clear, undo and kami are excluded so they never become choice
        // slots.
        if (slots.isEmpty()) slots = findViews(view) { it is Button && it.id !in TOOL_IDS }
        // With the default choiceCount of 0 there are no presenters and no tap wiring. A tap on a
        // slot whose presenter has no current choice does nothing.
        presenters = slots.take(choiceCount).map { slot ->
            createPresenter(slot).also { p -> slot.setOnClickListener { p.currentChoice()?.let { selectChoice(it) } } }
        }
    }

    /**
     * Only buttons reach the else branch from init; if another view type reached it, the cast
     * would throw ClassCastException.
     */
    open fun createPresenter(view: View): ChoicePresenterBase = when (view) {
        is HTMLChoiceView -> HTMLChoicePresenter(view)
        is MathJaxChoiceView -> MathJaxChoiceViewHolder(view)
        else -> ButtonChoicePresenter(view as Button)
    }

    open fun descriptionImage(): Bitmap? = null

    /**
     * Returns null for an index outside the presenter list.
     */
    fun findChoiceViewHolder(i: Int): ChoicePresenterBase? = presenters.getOrNull(i)

    fun selectChoice(choice: MCUserChoice) {
        challengeActivity.showQuestionResult(choice)
    }

    open fun onChallengeStart(challenge: Challenge) {
        presenters.forEach { it.onChallengeChanged(challenge) }
    }

    /** Shows the question, its choices (shuffled when the question asks for it), then afterSetQuestion. */
    fun setQuestion(challenge: Challenge, question: Question) {
        this.question = question
        questionDescriptionView?.setQuestion(challenge, question)
        // For example, with 4 choices shuffled to [2, 0, 3, 1] and 5 presenters, slot 0 shows
        // choice 2 and slot 3 shows choice 1, while slot 4 gets null because getOrNull runs past
        // the end.
        val numbers = question.choices.indices.toMutableList()
        if (question.isRandomChoices) numbers.shuffle()
        presenters.forEachIndexed { i, p ->
            p.setChoice(numbers.getOrNull(i)?.let { MCUserChoice(question, i, it) })
        }
        // Called last, so a subclass sees the description and the choices already filled in.
        afterSetQuestion(question)
    }

    open fun afterSetQuestion(question: Question) {}

    /**
     * Switches the description to its show-answer state; the base description view does nothing
     * with it.
     */
    open fun onShowQuestionResult(challenge: Challenge, userChoice: UserChoice) {
        questionDescriptionView?.onSetIsShowAnswer(true)
    }

    open fun outQuestion() {
        // Empties every slot, so later taps on the slots are ignored until the next setQuestion.
        presenters.forEach { it.setChoice(null) }
    }

    companion object {
        /**
         * These buttons can sit among the choice buttons in a layout, but they are never treated
         * as choices.
         */
        private val TOOL_IDS = setOf(R.id.qk_challenge_question_clear_button, R.id.qk_challenge_question_undo_button, R.id.qk_challenge_question_kami_button)

        /** Views of the tree that match, in layout order, without looking inside a match. */
        fun findViews(root: View, match: (View) -> Boolean): List<View> {
            // Stops at a match, so views nested inside a matched view are never returned.
            if (match(root)) return listOf(root)
            // Never descends into a description view, so buttons laid over the description cannot
            // become choice slots.
            if (root !is ViewGroup || root is HTMLQuestionDescriptionView) return emptyList()
            // Depth-first through the children in index order, which gives layout order.
            return (0 until root.childCount).flatMap { findViews(root.getChildAt(it), match) }
        }
    }
}
