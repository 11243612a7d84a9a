/*
 * Builds the question content for a ShikakuBokiShiwake question: the description view renders the
 * question index, and one full-size button is added to the user input layout. Tapping the button
 * registers this holder as the description view's listener and asks it to submit its answers. The
 * description view reports the kari and kashi item arrays back through onShiwakeSubmitted. That
 * callback posts the submission to the main looper, which builds a
 * ShikakuBokiShiwakeQuestionUserChoice and hands it to the activity to show the result.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import display.DisplayUtil
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserChoice
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

class ShikakuBokiShiwakeViewHolder(challengeActivity: ChallengeActivity) :
    QuestionContentViewHolder(
        challengeActivity,
        R.layout.qk_challenge_shikaku_boki_shiwake_question_content,
        R.id.qk_challenge_question_description,
        0
    ), ShikakuBokiShiwakeQuestionDescriptionView.ShiwakeListener {

    private val userInputLayout: LinearLayout =
        view.findViewById(R.id.qk_challenge_question_user_input)

    init {
        questionDescriptionView?.renderQuestionIndex = true
        // MATCH_PARENT with weight 1 lets the button fill the input layout, and the same padding
        // dimension becomes its margin on all four sides.
        val splitLayoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1.0f
        )
        val wPadding: Int =
            challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
        splitLayoutParams.setMargins(wPadding, wPadding, wPadding, wPadding)
        userInputLayout.addView(createSplitDoneButton(challengeActivity), splitLayoutParams)
    }

    override fun descriptionImage(): Bitmap? {
        return null
    }

    private fun createSplitDoneButton(context: Context): Button {
        val button = Button(context)
        button.setText(R.string.qk_challenge_daimon_html_mc_split_done)
        button.setBackgroundResource(R.drawable.qk_theme_tint_round_background)
        button.setTextColor(Color.WHITE)
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.qk_challenge_question_html_mc_textSize))
        button.typeface = Typeface.DEFAULT_BOLD
        button.setPadding(0, 0, DisplayUtil.defaultPadding(), 0)
        button.setOnClickListener { view ->
            onSplitDoneClicked(this, view)
        }

        return button
    }

    /**
     * The listener is set just before submitAnswers so the callback reaches this holder; a null
     * description view skips both steps, and the cast expects a
     * ShikakuBokiShiwakeQuestionDescriptionView.
     */
    private fun onSplitDoneClicked(holder: ShikakuBokiShiwakeViewHolder, view: View) {
        (holder.questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView?)?.shiwakeListener = holder
        (holder.questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView?)?.submitAnswers()
    }

    private fun submitShiwakeChoice(holder: ShikakuBokiShiwakeViewHolder, kariItems: Array<String>, kashiItems: Array<String>) {
        // Returns without submitting when the holder has no question set.
        val question = holder.question ?: return
        val userChoice = ShikakuBokiShiwakeQuestionUserChoice.createShiwakeBokiShiwakeQuestionUserChoice(
            question,
            kariItems,
            kashiItems
        )
        holder.challengeActivity.showQuestionResult(userChoice)
    }

    override fun onShiwakeSubmitted(
        descriptionView: ShikakuBokiShiwakeQuestionDescriptionView,
        kariItems: Array<String>,
        kashiItems: Array<String>
    ) {
        // Posting with a 1 ms delay runs the submission on the main thread after the current
        // callback has returned, not inside the description view's call.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ submitShiwakeChoice(this,kariItems, kashiItems) }, 1L)
    }
}
