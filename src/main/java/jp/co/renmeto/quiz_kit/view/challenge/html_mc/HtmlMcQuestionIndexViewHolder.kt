/*
 * Sets up the view holder for HTML multiple-choice questions on top of the icon result-effect
 * holder. At construction it finds an optional question-index label, collapses it when the sound
 * player is on, and turns off the next-button animation. It supplies a play-sound button and
 * attaches it to the root view. Each time a question is set, it refreshes the index label from the
 * app type's challenge index string.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.widget.TextView
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundImageButton

class HtmlMcQuestionIndexViewHolder(
    challengeActivity: ChallengeActivity,
    layoutId: Int,
    hiddenQuestionNumber: Boolean,
    cacheEnabled: Boolean,
    autoMarking: Boolean,
    soundPlayerEnabled: Boolean
) :
        IconQuestionResultEffectViewHolder(
                challengeActivity, layoutId, hiddenQuestionNumber, cacheEnabled, autoMarking) {

    /**
     * Nullable because the layout may not contain the label, and every use checks for null first.
     */
    private val questionIndexView: TextView?

    init {

        questionIndexView = getView().findViewById<TextView>(R.id.qk_challenge_question_index)

        if (questionIndexView != null) {
            // Collapse the question index label
            if (soundPlayerEnabled) {
                // Zero height keeps the label in the hierarchy, where it can still be updated, but
                // it takes no vertical space. The params are assigned back so the new height is
                // applied.
                val layoutParams = questionIndexView.layoutParams
                layoutParams.height = 0
                questionIndexView.layoutParams = layoutParams
            }
        }


        setNextButtonAnimation(false)
    }


    override fun initSoundButton(): PlaySoundImageButton {

        val context = getView().context

        // The button is added to the root view before it is returned, so it is already in the
        // hierarchy when handed back.
        val playSoundImageButton = HtmlMcHelper.createPlaySoundButton(context)

        getView().addView(playSoundImageButton)

        return playSoundImageButton
    }


    override fun onSetQuestion(challengeActivity: ChallengeActivity, challenge: Challenge, question: Question?) {
        // The base class updates first, then the label text is refreshed for the given challenge.
        super.onSetQuestion(challengeActivity, challenge, question)

        if (questionIndexView != null) {
            val context = questionIndexView.context
            // The label is only written when it has a context.
            if (context != null) {
                questionIndexView.text = AppHolder.app.appType.getChallengeQuestionIndexString(context, challenge)
            }
        }

    }

}
