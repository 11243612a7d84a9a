package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

/**
 * Answer by buttons: each tap moves an input button (one candidate string) onto the next free
 * output button, a tap on a placed one takes it back. Once the placed ones build an answer as long
 * as the right one (or all are placed; with answerToMaru, as soon as they build the right one) the
 * answer goes to the challenge.
 * Subclasses create the buttons and lay them out.
 */
abstract class ButtonUserIOView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * With answerToMaru, a right answer is accepted as soon as it is built, even with candidates
     * left.
     */
    var answerToMaru = true
    var owner: QuestionContentViewHolder? = null
    var question: Question? = null
        private set
    var inputButtons: List<QuestionButtonView> = emptyList()
        private set
    var outputButtons: MutableList<OutputButton> = ArrayList()
        private set
    var iNumOfButtons = 0
        private set
    var oNumOfButtons = 0
        private set
    private var pendingChallenge: Challenge? = null
    /**
     * Set once an answer is sent; taps are ignored until the next question clears it.
     */
    private var answered = false

    init {
        // Input slots need the areas that onLayout computes, so a question set before the first
        // layout is laid out right after it.
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            pendingChallenge?.let {
                pendingChallenge = null
                setQuestionWithChallenge(it)
            }
        }
    }

    open fun onChallengeStart(challenge: Challenge) {
        removeAllViews()
        // Sized for the question with the most candidates, so one button set serves the whole
        // challenge: candidate counts 4, 6 and 5 give 6 buttons on each side.
        iNumOfButtons = challenge.collectAllQuestions().maxOfOrNull { it.candidateStrings.size } ?: 0
        oNumOfButtons = iNumOfButtons
        inputButtons = createInputButtons()
        outputButtons = ArrayList(createOutputButtons())
        // Input buttons must be ChallengeButtons, or these casts throw.
        for (b in inputButtons) (b as View).setOnClickListener { onButtonClicked(b as ChallengeButton) }
        // A tap on a slot acts as a tap on the button placed there, taking it back; an empty slot
        // does nothing.
        for (o in outputButtons) (o as View).setOnClickListener { (o.inputButton as? ChallengeButton)?.let { onButtonClicked(it) } }
    }

    fun setQuestion(challenge: Challenge) {
        // Width 0 means not laid out yet; the challenge then waits for the layout listener.
        if (width > 0) setQuestionWithChallenge(challenge) else pendingChallenge = challenge
    }

    open fun setQuestionWithChallenge(challenge: Challenge) {
        val q = challenge.currentQuestion
        question = q
        answered = false
        // Shuffled anew each time the question is set.
        val strings = if (q.isRandomChoices) q.candidateStrings.shuffled() else q.candidateStrings
        // Buttons past the candidates get an empty title and stay invisible; a blank candidate is
        // hidden as well.
        inputButtons.forEachIndexed { i, b ->
            b.buttonTitle = strings.getOrElse(i) { "" }
            (b as ChallengeButton).outputButton = null
            b.clearAnimation()
            b.isEnabled = true
            b.visibility = if (b.buttonTitle.isBlank()) View.INVISIBLE else View.VISIBLE
        }
        // Only as many slots as candidates are visible, so no more can be placed than there are
        // candidates.
        outputButtons.forEachIndexed { i, o ->
            o.inputButton = null
            (o as View).visibility = if (i < strings.size) View.VISIBLE else View.INVISIBLE
        }
        layoutOutputButtons()
    }

    abstract fun layoutOutputButtons()
    abstract fun createInputButtons(): List<QuestionButtonView>
    abstract fun createOutputButtons(): List<OutputButton>

    private fun onButtonClicked(button: ChallengeButton) {
        if (answered) return
        val placed = button.outputButton
        if (placed == null) {
            // Nothing happens when no visible slot is free.
            val free = outputButtons.firstOrNull { it.inputButton == null && (it as View).visibility == View.VISIBLE } ?: return
            free.inputButton = button
            button.outputButton = free
            layoutOutputButtons()
            GR.instance().oggSoundPlayer.play(button.inputSoundResourceID)
            button.moveToOutput()
            checkAnswer()
        } else {
            placed.inputButton = null
            button.outputButton = null
            layoutOutputButtons()
            // The slots left of the freed one close up, so the placed buttons follow their slots.
            for (o in outputButtons) (o.inputButton as? View)?.let { it.clearAnimation(); it.layout(o.rect.left, o.rect.top, o.rect.right, o.rect.bottom) }
            GR.instance().oggSoundPlayer.play(button.cancelSoundResourceID)
            button.playRotateAnimation()
        }
    }

    private fun checkAnswer() {
        val q = question ?: return
        val inputs = outputButtons.mapNotNull { it.inputButton?.buttonTitle }
        val built = q.buildAnswer(inputs)
        // Judged against normalizedAnswer, the form that buildAnswer builds.
        val correct = built == q.normalizedAnswer
        // Candidates may include decoys, so the answer is judged once it is as long as the right one.
        if ((answerToMaru && correct) || built.length >= q.normalizedAnswer.length || inputs.size >= q.candidateStrings.size) {
            // Set before the delay, so taps during the 300 ms are ignored.
            answered = true
            // Pieces longer than one character are joined with spaces ("ab", "c" gives "ab c"),
            // single characters run together ("a", "b" gives "ab").
            val userInput = inputs.joinToString(if (inputs.any { it.length > 1 }) " " else "")
            val userChoice = UserChoice(q, if (correct) AnswerKind.MARU else AnswerKind.BATSU, userInput)
            // The result follows once the last button has landed.
            postDelayed({ owner?.challengeActivity?.showQuestionResult(userChoice) }, 300)
        }
    }
}
