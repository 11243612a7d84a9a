/*
 * Builds the shooter question's content from its layout, puts a challenge index label at the top
 * of that layout's root, and passes the challenge lifecycle on to the user I/O view.
 * onChallengeStart reaches the base holder first and then the I/O view. After each question is
 * set, the index label and the I/O view are both refreshed from the activity's current challenge.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import shuriken.ChallengeIndexView

/** Shooter question content: index label, description and the shuriken buttons. */
class ShooterButtonViewHolder(challengeActivity: ChallengeActivity) :
    QuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_shooter_button_question_content, 0) {
    val userIOView: ShooterButtonUserIOView = view.findViewById(R.id.qk_challenge_shooter_user_io)
    private val indexView = ChallengeIndexView(challengeActivity, 0, 0)

    init {
        userIOView.owner = this
        (view as ViewGroup).addView(indexView.view, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        userIOView.onChallengeStart(challenge)
    }

    override fun afterSetQuestion(question: Question) {
        // Both views are refreshed from the activity's challenge; the question argument itself is
        // not used.
        val challenge = challengeActivity.challenge
        indexView.indexViewUpdateIndex(challenge)
        userIOView.setQuestion(challenge)
    }
}
