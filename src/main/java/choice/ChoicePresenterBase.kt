/*
 * setChoice stores the choice. A non-null choice shows the view and calls showUserChoice; null
 * calls onReset and hides the view. Subclasses render the choice and react to challenge changes.
 */
package choice

import android.view.View
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice

/** Shows one choice slot of a multiple-choice question and remembers the choice it shows. */
abstract class ChoicePresenterBase(private val view: View) {
    private var choice: MCUserChoice? = null

    fun getView(): View = view

    fun currentChoice(): MCUserChoice? = choice

    fun setChoice(userChoice: MCUserChoice?) {
        choice = userChoice
        if (userChoice == null) {
            onReset()
            // INVISIBLE, not GONE, so the empty slot keeps its space in the layout.
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            showUserChoice(userChoice)
        }
    }

    abstract fun onChallengeChanged(challenge: Challenge)
    abstract fun onReset()
    abstract fun showUserChoice(userChoice: MCUserChoice)
}
