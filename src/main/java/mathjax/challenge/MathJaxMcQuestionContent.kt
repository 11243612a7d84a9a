/*
 * Builds a multiple-choice question screen whose choice views are MathJax views, with an optional
 * handwriting pad. The base class is given the layout and a choice count of 3, and createPresenter
 * wraps each choice view it receives in a MathJaxChoiceViewHolder. When the tegaki feature
 * resource is true, the clear, undo and kami buttons drive the TegakiView and a note view built on
 * first use; a choice tapped on that note view selects the matching choice through
 * ChoiceSelectListener. When the resource is false, the pad and its buttons are hidden.
 */
package mathjax.challenge

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import animation.AnimationUtil
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.math_jax.MathJaxChoiceView
import jp.co.renmeto.quiz_kit.view.challenge.mc.MCQuestionTegakiNoteView
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView
import choice.ChoicePresenterBase
import choice.QuestionContentBase

class MathJaxMcQuestionContent(challengeActivity: ChallengeActivity) :
    QuestionContentBase(
        challengeActivity,
        R.layout.qk_challenge_math_jax_mc_question_content,
        3
    ) {
    private var tegakiView: TegakiView
    /**
     * Stays null until the kami button is first pressed.
     */
    private var questionNoteView: MCQuestionTegakiNoteView? = null
    /**
     * The pad and the note view are cleared before the base handling, so each new question starts
     * with empty scratch work.
     */
    override fun afterSetQuestion(question: Question) {
        tegakiView.clear()
        if (null != questionNoteView) {
            questionNoteView!!.reset()
        }
        super.afterSetQuestion(question)
    }

    override fun createPresenter(view: View): ChoicePresenterBase {
        return MathJaxChoiceViewHolder(view as MathJaxChoiceView)
    }

    override fun outQuestion() {
        super.outQuestion()
    }

    /**
     * Maps a choice index tapped on the note view to the choice holder at that index. Nothing
     * happens if there is no holder for i, or if the holder has no current choice.
     */
    class ChoiceSelectListener(private val questionContent: MathJaxMcQuestionContent) :
        MCQuestionTegakiNoteView.OnChoiceSelectedListener {
        override fun onChoiceSelected(i: Int) {
            val viewHolder = questionContent.findChoiceViewHolder(i)
            if (viewHolder != null) {
                val currentChoice = viewHolder.currentChoice()
                if (currentChoice != null) {
                    questionContent.selectChoice(currentChoice)
                }
            }
        }

    }

    companion object {
        private fun onKamiClicked(
            questionContent: MathJaxMcQuestionContent,
            challengeActivity: ChallengeActivity,
            v: View
        ) {
            // The note view is created on first use and reused afterwards.
            if (null == questionContent.questionNoteView) {
                val kamiView = MCQuestionTegakiNoteView.inflate(LayoutInflater.from(challengeActivity))
                // This is the same limit of 3 that the constructor passes to the base class.
                kamiView.setMaxChoiceNum(3)
                kamiView.setOnChoiceSelectedListener(ChoiceSelectListener(questionContent))
                questionContent.questionNoteView = kamiView
            }
            val kamiView = questionContent.questionNoteView
            if (kamiView != null) {
                // Runs on every press, whether the note view was just built or reused.
                AnimationUtil.slideIn(kamiView)
            }
        }

        private fun onUndoClicked(questionContent: MathJaxMcQuestionContent, v: View) {
            // Plays the undo sound, then asks the pad to undo.
            GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_undo)
            questionContent.tegakiView.undo()
        }

        private fun onClearClicked(questionContent: MathJaxMcQuestionContent, v: View) {
            // Plays the clear sound, then wipes the pad.
            GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
            questionContent.tegakiView.clear()
        }
    }

    /**
     * Runs after the base constructor, so view is available. The pad is looked up even when the
     * feature is off, because it still has to be hidden.
     */
    init {
        tegakiView = view.findViewById<View>(R.id.qk_challenge_question_tegaki) as TegakiView
        // The boolean resource decides once, at construction, whether the handwriting controls are
        // wired up or removed.
        if (challengeActivity.resources.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled)) {
            tegakiView.setTextColor(Color.BLUE)
            view.findViewById<View>(R.id.qk_challenge_question_clear_button)
                .setOnClickListener { v: View ->
                    onClearClicked(
                        this,
                        v
                    )
                }
            view.findViewById<View>(R.id.qk_challenge_question_undo_button)
                .setOnClickListener { v: View -> onUndoClicked(this, v) }
            view.findViewById<View>(R.id.qk_challenge_question_kami_button)
                .setOnClickListener { v: View ->
                    onKamiClicked(
                        this,
                        challengeActivity,
                        v
                    )
                }
        } else {
            // GONE takes the pad and its three buttons out of the layout. afterSetQuestion still
            // clears the hidden pad.
            tegakiView.visibility = View.GONE
            view.findViewById<View>(R.id.qk_challenge_question_clear_button).visibility = View.GONE
            view.findViewById<View>(R.id.qk_challenge_question_undo_button).visibility = View.GONE
            view.findViewById<View>(R.id.qk_challenge_question_kami_button).visibility = View.GONE
        }
    }
}
