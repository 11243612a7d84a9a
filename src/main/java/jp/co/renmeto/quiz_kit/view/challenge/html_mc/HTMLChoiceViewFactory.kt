/*
 * Passes the base class a fixed choice layout and the number 4, and wraps each inflated view in an
 * HTMLChoicePresenter.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.view.View

import choice.ChoicePresenterBase
import choice.QuestionContentBase

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity

class HTMLChoiceViewFactory constructor(challengeActivity: ChallengeActivity) : QuestionContentBase(challengeActivity, R.layout.qk_challenge_html_mc_html_choice_question_content, 4) {

    override fun createPresenter(view: View): ChoicePresenterBase {
        return HTMLChoicePresenter(view as HTMLChoiceView)
    }
}
