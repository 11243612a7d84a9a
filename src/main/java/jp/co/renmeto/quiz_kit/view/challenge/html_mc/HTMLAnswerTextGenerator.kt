/*
 * Builds the HTML for an answer view: the content generator's output for the user's choice,
 * followed by the challenge's description HTML when showDescription is set.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context

import feedback.ContentGenerator

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.html.HtmlAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html.QuestionWebView

class HTMLAnswerTextGenerator(questionContentGenerator: ContentGenerator, answerView: QuestionWebView) : HtmlAnswerViewHolder(questionContentGenerator, answerView) {
    /**
     * Off by default, so answers leave out the description until setShowDescription(true) is
     * called; generateAnswerHtml reads the flag on every call.
     */
    private var showDescription: Boolean = false

    override fun generateAnswerHtml(context: Context, contentGenerator: ContentGenerator, challenge: Challenge, userChoice: UserChoice): String {
        return (contentGenerator.generateContent(context, userChoice) +
                if (showDescription) HTMLQuestionDescriptionView.createDescriptionHtml(context, challenge) else "")
    }

    fun setShowDescription(showDescription: Boolean) {
        this.showDescription = showDescription
    }
}
