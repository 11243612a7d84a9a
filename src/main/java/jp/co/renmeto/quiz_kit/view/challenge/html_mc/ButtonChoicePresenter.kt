/*
 * Shows a multiple-choice answer as plain button text: showUserChoice writes the choice's
 * description into the wrapped Button, and challenge changes and resets leave the button as it is.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.widget.Button

import choice.ChoicePresenterBase

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice

class ButtonChoicePresenter constructor(button: Button) : ChoicePresenterBase(button) {
    override fun onChallengeChanged(challenge: Challenge) {
    }

    override fun onReset() {
    }

    override fun showUserChoice(userChoice: MCUserChoice) {
        (getView() as Button).text = userChoice.description
    }

}
