/*
 * Shows a user's result in a MathJax answer view taken from MathJaxViewCache, so every holder
 * built this way reuses the same cached "answer" view. setUserChoice fills a parameter map with
 * the content generator's result HTML, adds a font size on the first call only, and passes the map
 * and the question's answer image path to the view. onOutQuestion resets the view between
 * questions.
 */
package mathjax.challenge

import android.content.Context
import android.view.View
import app.util.AdImageResources
import feedback.ContentGenerator
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder

class MathJaxAnswerViewHolder : AnswerViewHolder {
    private val answerView: MathJaxAnswerView
    private val scriptParams = HashMap<String, String>()
    private var fontSizeApplied = false
    override val view: View
        get() = answerView

    override fun onOutQuestion() {
        answerView.reset()
    }

    constructor(context: Context, contentGenerator: ContentGenerator) {
        this.contentGenerator = contentGenerator
        answerView = MathJaxViewCache.shared.getAnswerView(context)
    }

    private val contentGenerator: ContentGenerator

    override fun setUserChoice(challenge: Challenge, userChoice: UserChoice) {
        // The map is cleared on every call, so after the first answer the fontSize entry is no
        // longer sent.
        scriptParams.clear()
        view.scrollTo(0, 0)
        scriptParams["LaTexFormula"] = contentGenerator.getResultHtml(view.context, userChoice)
        // The font size is only sent with the first answer shown by this holder.
        if (!fontSizeApplied) {
            fontSizeApplied = true
            // Phones get 48 and all other device types get 32, stored as a string like every other
            // entry in the map.
            scriptParams["fontSize"] = if (AdImageResources.deviceType().isPhone()) "48" else "32"
        }
        answerView.showAnswer(scriptParams, userChoice.question.answerImagePath)
    }

}
