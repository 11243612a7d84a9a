/*
 * Picks the two-button or one-button layout from hasPinyinButton. When the challenge starts, it
 * builds the ruby toggle buttons inside the description view's first child. This only happens if
 * the description view is a RubyHTMLQuestionDescriptionView and that child is a RelativeLayout.
 * Each button toggles its ruby mode on the view and then restyles itself from the view's reported
 * state. The buttons become visible after each question is set and invisible once a result is
 * shown.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import choice.QuestionContentBase
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.html.RubyHTMLQuestionDescriptionView

/**
 * Adds kana (and optionally pinyin) ruby toggle buttons to the question description.
 */

class HtmlMcRubyButtonViewHolder(challengeActivity: ChallengeActivity,private val hasPinyinButton: Boolean) :
    QuestionContentBase(
        challengeActivity,
        if (hasPinyinButton) R.layout.qk_challenge_ruby_html_mc_question_content else R.layout.qk_challenge_only_one_ruby_html_mc_question_content,
        4
    ) {

    /**
     * Both stay null until onChallengeStart builds them, and they stay null if the description
     * view or its layout is not the expected type. The visibility calls use safe calls, so they do
     * nothing in that case.
     */
    private var kanaButton: Button? = null
    private var pinyinButton: Button? = null


    /**
     * A shown ruby mode gets the thin background, and a hidden one gets the thick menu background.
     */
    private fun updateButtonBackground(button: Button?, isSelected: Boolean) {
        button?.setBackgroundResource(
                if (isSelected)
                    R.drawable.qk_theme_thin_round_background
                else
                    R.drawable.qk_theme_thick_menu_round_background)
    }

    override fun afterSetQuestion(question: Question) {
        // Brings the buttons back after onShowQuestionResult hid them.
        kanaButton?.visibility = View.VISIBLE
        pinyinButton?.visibility = View.VISIBLE

        super.afterSetQuestion(question)

    }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)

        val questionDescriptionView = questionDescriptionView?:return

        if (questionDescriptionView is RubyHTMLQuestionDescriptionView) {

            // getChildAt returns null when the view has no children, and then no buttons are
            // built.
            val descriptionLayout = questionDescriptionView.getChildAt(0) ?: return

            if (descriptionLayout is RelativeLayout) {

                val buttonSize = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
                val buttonSpacing = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_padding_m)

                kanaButton = Button(challengeActivity).apply {
                    text = "カナ"
                    setBackgroundResource(R.drawable.qk_theme_thin_round_background)
                    // Text size scales with the button size in points. For example, a 80 px button
                    // gets 4 pt text.
                    setTextSize(TypedValue.COMPLEX_UNIT_PT, buttonSize / 20f)
                    setTextColor(Color.WHITE)
                    setPadding(0, 0, 0, 0)

                    setOnClickListener {
                        questionDescriptionView.toggleKanaRuby()
                        // The state is read after toggling, so the background matches the new
                        // mode.
                        updateButtonBackground(kanaButton, questionDescriptionView.isKanaRubyShown())
                    }
                }
                // Syncs the starting background to whatever ruby state the view already has.
                updateButtonBackground(kanaButton, questionDescriptionView.isKanaRubyShown())
                // The kana button is buttonSize wide and half that tall, for example 80×40 px, and
                // sits at the bottom-left inset by one spacing.
                descriptionLayout.addView(kanaButton, RelativeLayout.LayoutParams(
                    buttonSize, buttonSize / 2
                ).apply {
                    bottomMargin = buttonSpacing
                    leftMargin = buttonSpacing
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                if (hasPinyinButton) {
                    pinyinButton = Button(challengeActivity).apply {
                        text = "ピンイン"
                        setBackgroundResource(R.drawable.qk_theme_thin_round_background)
                        setTextSize(TypedValue.COMPLEX_UNIT_PT, buttonSize / 20f)
                        setTextColor(Color.WHITE)
                        setPadding(0, 0, 0, 0)

                        setOnClickListener {
                            questionDescriptionView.togglePinyin()
                            updateButtonBackground(pinyinButton, questionDescriptionView.isPinyinShown())
                        }
                    }
                    updateButtonBackground(pinyinButton, questionDescriptionView.isPinyinShown())
                    // The pinyin button is 1.7 times buttonSize wide, for example 136 px for an 80
                    // px size.
                    descriptionLayout.addView(pinyinButton, RelativeLayout.LayoutParams(
                        (challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size) * 1.7).toInt(),
                        buttonSize / 2
                    ).apply {
                        bottomMargin = buttonSpacing
                        // This margin clears the kana button, which spans from spacing to spacing
                        // plus buttonSize, and leaves one spacing gap between them.
                        leftMargin = buttonSpacing * 2 + buttonSize
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    })
                }
            }
        }
    }

    override fun onShowQuestionResult(challenge: Challenge, userChoice: UserChoice) {
        super.onShowQuestionResult(challenge, userChoice)
        // INVISIBLE rather than GONE, so the buttons keep their space in the layout while hidden.
        kanaButton?.visibility = View.INVISIBLE
        pinyinButton?.visibility = View.INVISIBLE
    }
}
