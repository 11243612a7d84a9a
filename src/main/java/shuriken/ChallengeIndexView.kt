/*
 * Shows the challenge's question index in the index text view, with the current question's hint
 * and extra descriptions added as a smaller second line when either is non-blank.
 */
package shuriken

import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.button.BaseIndexView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcHelper

class ChallengeIndexView(challengeActivity: ChallengeActivity, index: Int, count: Int) : BaseIndexView(challengeActivity, index, count) {
    override fun indexViewUpdateIndex(challenge: Challenge) {
        val indexString = AppHolder.app.appType.getChallengeQuestionIndexString(view.context, challenge)
        val question = challenge.currentQuestion
        // Plain text is used when both are blank. Otherwise the strings go into HTML unescaped and
        // are rendered with toSpanned, with hint and extra joined without a separator.
        if (question.hintDescription.isBlank() && question.extraDescription.isBlank()) {
            textView().text = indexString
        } else {
            textView().text = HtmlMcHelper.toSpanned(String.format("%s<br /><small><font color=#6d6d6d>%s%s</font></small>", indexString, question.hintDescription, question.extraDescription))
        }
    }
}
