/*
 * Adapts a MathJaxChoiceView to the choice presenter base. A reset clears the view, and showing a
 * user choice passes the question type and the choice description to the view. Challenge changes
 * are ignored.
 */
package mathjax.challenge

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import jp.co.renmeto.quiz_kit.view.challenge.math_jax.MathJaxChoiceView
import choice.ChoicePresenterBase

class MathJaxChoiceViewHolder(view: MathJaxChoiceView) :
    ChoicePresenterBase(view) {
    override fun onChallengeChanged(challenge: Challenge) {}
    override fun onReset() {
        (getView() as MathJaxChoiceView).clear()
    }

    override fun showUserChoice(userChoice: MCUserChoice) {
        (getView() as MathJaxChoiceView).show(userChoice.question.quizCategory.questionType, userChoice.description)
    }

}
