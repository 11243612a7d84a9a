/*
 * Inflates the upper result strip and wires its next button to the activity's nextQuestion. It
 * hides the question number when asked to. onSetQuestion creates the question's sound button
 * lazily, through a hook that returns null in the base class. showResult makes the next button and
 * the mark visible, plays the correct or incorrect sound and starts the pulsing animation.
 * hideResult reverses all of this.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * The upper part of the question result: the question's sound button, the maru/batsu sound and
 * the next button (R.id.qk_challenge_question_result_next) that moves the challenge on.
 */
open class QuestionResultEffectViewHolder(
    val challengeActivity: ChallengeActivity,
    layoutId: Int,
    hiddenQuestionNumber: Boolean,
    cacheEnabled: Boolean,
    val autoMarking: Boolean
) {
    /**
     * The layout's root must be a ViewGroup, or this cast throws.
     */
    private val view = challengeActivity.layoutInflater.inflate(layoutId, null) as ViewGroup
    private val nextButton: View? = view.findViewById(R.id.qk_challenge_question_result_next)
    /** The next button and the mark show with a result only; the question number and the sound button stay. */
    private val resultViews = listOfNotNull(nextButton, view.findViewById<View>(R.id.qk_challenge_question_result_mark))
    /**
     * Stays null until a question with a sound arrives and initSoundButton returns a button; the
     * base hook never does.
     */
    private var soundButton: PlaySoundImageButton? = null
    /**
     * Animation is on until setNextButtonAnimation(false).
     */
    private var nextButtonAnimation = true

    init {
        // Each tap of the next button advances the challenge; the button is only visible between
        // showResult and hideResult.
        nextButton?.setOnClickListener { challengeActivity.nextQuestion() }
        // Hidden with GONE, so the question number takes no space.
        if (hiddenQuestionNumber) view.findViewById<View>(R.id.qk_challenge_question_index)?.visibility = View.GONE
    }

    fun getView(): ViewGroup = view

    fun setNextButtonAnimation(animated: Boolean) {
        nextButtonAnimation = animated
    }

    /**
     * Subclass hook for creating the sound button; the base class has none.
     */
    open fun initSoundButton(): PlaySoundImageButton? = null

    open fun onSetQuestion(challengeActivity: ChallengeActivity, challenge: Challenge, question: Question?) {
        val path = question?.soundPath ?: ""
        // The button is created only for the first question with a sound and is then reused. A
        // later question with no sound passes "", and the button hides itself because no resource
        // is found.
        if (path.isNotBlank() && soundButton == null) soundButton = initSoundButton()
        soundButton?.soundPath = path
    }

    open fun showResult(userChoice: UserChoice) {
        resultViews.forEach { it.visibility = View.VISIBLE }
        // Every kind other than MARU, including TIMEOVER, plays the incorrect sound.
        GR.instance().oggSoundPlayer.play(
            if (userChoice.answerKind == AnswerKind.MARU) R.raw.qk_challenge_question_answer_maru else R.raw.qk_challenge_question_answer_batsu
        )
        if (nextButtonAnimation) {
            // Scales from 100% to 110% about the centre for 500 ms, reverses and repeats
            // indefinitely, so it runs until hideResult clears it.
            nextButton?.startAnimation(ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 500
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            })
        }
    }

    open fun hideResult() {
        // Without clearAnimation the endless pulse would continue on the hidden button.
        resultViews.forEach { it.visibility = View.GONE }
        nextButton?.clearAnimation()
    }
}
