package mathjax.challenge

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import jp.co.renmeto.quiz_kit.view.challenge.math_jax.MathJaxChoiceView
import presenter.ChoicePresenterBase

class MathJaxChoiceViewHolder(view: MathJaxChoiceView) :
    ChoicePresenterBase<MathJaxChoiceView>(view) {
    override fun onChallengeSet(challenge: Challenge) {}
    override fun clearChoice() {
        view.clear()
    }

    override fun showChoice(userChoice: MCUserChoice) {
        view.show(userChoice.question.quizCategory.questionType, userChoice.description)
    }

}
