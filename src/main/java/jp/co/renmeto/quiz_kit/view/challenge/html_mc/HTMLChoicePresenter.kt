/*
 * Adapts an HTMLChoiceView to the choice-presenter contract: showing a choice renders its
 * description as HTML styled by the question's type, and a reset clears the web view's content.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import choice.ChoicePresenterBase

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice

class HTMLChoicePresenter constructor(view: HTMLChoiceView) : ChoicePresenterBase(view) {
    override fun showUserChoice(userChoice: MCUserChoice) {
        (getView() as HTMLChoiceView).showChoice(userChoice.question.quizCategory.questionType, userChoice.description)
    }

    override fun onChallengeChanged(challenge: Challenge) {
    }

    override fun onReset() {
        (getView() as HTMLChoiceView).clearContent()
    }

}
