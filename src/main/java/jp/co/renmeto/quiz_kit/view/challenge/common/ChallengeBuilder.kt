/*
 * Builds the parts of one challenge screen from its category: the style maps the category's
 * builder name, and a when on that name picks the question content view holder and, for some
 * names, the result-view content generator and whether the result repeats the description. Every
 * branch shares one effect view holder made first. The branches set `generator` and
 * `showDescription` inside `also` blocks, so those values are settled before the final constructor
 * call reads them. "MathJaxMC" returns early with its own MathJax result view. Any name not listed
 * falls back to an HTMLChoiceViewFactory with the default renderer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import choice.QuestionContentBase
import feedback.ContentGenerator
import feedback.QuestionResultFeedback
import instruction.ChallengeInstructionDisplay
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.html.HtmlInstructionDialog
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HTMLChoiceViewFactory
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcAnswerRenderer
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcQuestionIndexViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcRubyButtonViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuBokiShiwakeFormatter
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuBokiShiwakeViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuQuestionFormatter
import jp.co.renmeto.quiz_kit.view.challenge.shooter.ShooterButtonViewHolder
import jp.co.renmeto.quiz_kit.view.drill.activity.QuestionResultView
import mathjax.challenge.MathJaxContentGenerator
import mathjax.challenge.MathJaxMcQuestionContent
import mathjax.challenge.MathJaxResultView

/**
 * The parts of one challenge screen, chosen by the category's builder name after the style maps
 * it (Style.getChallengeBuilderClass).
 */
class ChallengeBuilder(
    val content: QuestionContentViewHolder,
    val resultView: QuestionResultView,
    val instruction: ChallengeInstructionDisplay?
) {
    companion object {
        fun build(activity: ChallengeActivity, challenge: Challenge): ChallengeBuilder {
            // The mapped name is compared to the string literals below; a name that matches none
            // of them takes the else branch.
            val name = AppHolder.style.getChallengeBuilderClass(challenge.quizCategory.challengeBuilderName)
            // The shooter and journal-entry contents show the question number themselves.
            val ownNumber = name in listOf("ShooterButton", "ButtonKanjiYomi", "ShikakuBokiShiwake")
            // Built once, before the branch, and handed to whichever result view is returned.
            val effect = HtmlMcQuestionIndexViewHolder(activity, R.layout.qk_challenge_question_result_effect, ownNumber, false, true, false)
            // Default generator; the shooter, "ShikakuHtmlMC" and "ShikakuBokiShiwake" branches
            // replace it from inside their `also` blocks, which is why it is a var.
            var generator: ContentGenerator = HtmlMcAnswerRenderer()
            // The daimon pages are out of sight during each result, so the result repeats the question.
            var showDescription = false
            // Evaluated for its side effects as well as its value: for example, "DaimonHtmlMC"
            // gives the default HtmlMcAnswerRenderer with showDescription set to true.
            val content: QuestionContentViewHolder = when (name) {
                "ShooterButton", "ButtonKanjiYomi" -> ShooterButtonViewHolder(activity).also { generator = QuestionResultFeedback() }
                // Five slots: long-choice categories (MC2) have five choices; unused slots stay hidden.
                "ShooterMC", "ShooterMCLong" -> QuestionContentBase(activity, R.layout.qk_challenge_button_mc_question_content, 5)
                "RubyHtmlMC", "PinyinRubyHtmlMC" -> HtmlMcRubyButtonViewHolder(activity, name == "PinyinRubyHtmlMC")
                "ShikakuHtmlMC" -> HTMLChoiceViewFactory(activity).also { generator = ShikakuQuestionFormatter() }
                "ShikakuBokiShiwake" -> ShikakuBokiShiwakeViewHolder(activity).also { generator = ShikakuBokiShiwakeFormatter() }
                "DaimonHtmlMC" -> DaimonHTMLMCViewHolder(activity).also { showDescription = true }
                "MathJaxMC" -> MathJaxMcQuestionContent(activity).also {
                    // The description view is nullable, so MathJax is enabled only when the
                    // content found one; once it is enabled, later setQuestion calls queue a
                    // Typeset.
                    it.questionDescriptionView?.enableMathJax()
                    // Returns from build itself, skipping the last line, so `generator` and
                    // `showDescription` are never read for this name.
                    return ChallengeBuilder(it, MathJaxResultView(activity, MathJaxContentGenerator.DEFAULT, effect), HtmlInstructionDialog())
                }
                else -> HTMLChoiceViewFactory(activity)
            }
            // Reached by every name except "MathJaxMC"; each result view gets its own
            // InstructionDialog instance.
            return ChallengeBuilder(content, QuestionResultView(activity, generator, effect, showDescription), HtmlInstructionDialog())
        }
    }
}
