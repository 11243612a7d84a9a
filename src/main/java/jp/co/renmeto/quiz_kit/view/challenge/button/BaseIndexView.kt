/*
 * Owns one centred TextView that subclasses fill with the challenge's position through
 * indexViewUpdateIndex.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.view.Gravity
import android.view.View
import android.widget.TextView
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity

/** The label above a button challenge that shows where the challenge is. */
abstract class BaseIndexView(challengeActivity: ChallengeActivity, val index: Int, val count: Int) {
    /**
     * Created once per instance; view and textView() return this same object.
     */
    private val textView = TextView(challengeActivity).apply { gravity = Gravity.CENTER }
    val view: View get() = textView

    fun textView(): TextView = textView

    /**
     * Called with the challenge so a subclass can set the label from its state.
     */
    abstract fun indexViewUpdateIndex(challenge: Challenge)
}
