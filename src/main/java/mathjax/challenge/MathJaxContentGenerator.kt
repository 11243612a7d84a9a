package mathjax.challenge

import android.content.Context
import feedback.ContentGenerator
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserChoice

class MathJaxContentGenerator private constructor() : ContentGenerator {
    private val headerScript = """
    <style>
    @font-face {
    font-family: "MathJax_Main-Regular";
      src: url('file:///android_asset/math_jax/fonts/HTML-CSS/TeX/otf/MathJax_Main-Regular.otf') format('opentype');
    }
    div.math_jax_font {
        font-family: MathJax_Main-Regular; sans-serif;
    }
    </style>
    <script type="text/x-mathjax-config">
    MathJax.Hub.Config({
        extensions: ["tex2jax.js"],
        messageStyle: "none",
        showMathMenu: false,
        displayAlign: "left",
        jax: ["input/TeX","output/HTML-CSS"],
        tex2jax: {inlineMath: [["$","$"],["\\(","\\)"]], preview: "none"},
        "HTML-CSS": {linebreaks:  {automatic: true}},
    });
    </script>
    <script type="text/javascript" src="file:///android_asset/math_jax/MathJax.js"></script>"""
    private var loaded = false

    // Turns display math delimiters into inline ones.
    private fun unescapeDollars(s: String): String {
        return s.replace("\$\$", "\$")
    }

    override fun isAutoTypesetDisabled(): Boolean {
        return false
    }

    override fun isTypesetRequired(): Boolean {
        return true
    }

    override fun isExplanationShown(context: Context, userChoice: UserChoice): Boolean {
        return true
    }

    override fun getHeaderHtml(): String {
        return headerScript
    }

    override fun getExplanationHtml(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    override fun getPrefixHtml(context: Context, userChoice: UserChoice): String {
        return ""
    }

    override fun isDescriptionShown(context: Context, userChoice: UserChoice): Boolean {
        return true
    }

    override fun isLoaded(): Boolean {
        return loaded
    }

    override fun isAnswerShown(context: Context, userChoice: UserChoice): Boolean {
        return true
    }

    override fun getResultHtml(context: Context, userChoice: UserChoice): String {
        val userInput = unescapeDollars(userChoice.userInput)
        val answer = unescapeDollars(userChoice.question.answer)
        val isUserInputShown = userChoice.userInput.isNotBlank()
        val isExplanationShown = userChoice.question.answerExplanation.isNotBlank()
        return String.format(
            "%s%s%s%s%s%s%s",
            if (isUserInputShown) context.getString(R.string.qk_question_result_content_user_input) else "",
            if (isUserInputShown) userInput else "",
            if (isUserInputShown) "<br />" else "",
            context.getString(R.string.qk_question_result_content_answer),
            answer,
            if (isExplanationShown) "<hr />" else "",
            if (isExplanationShown) userChoice.question.answerExplanation else ""
        )
    }

    override fun getAnswerHtml(context: Context, userChoice: UserChoice): String {
        return unescapeDollars(userChoice.question.answer)
    }

    override fun isMathRendered(): Boolean {
        return true
    }

    override fun getUserInputHtml(context: Context, userChoice: UserChoice): String {
        return unescapeDollars(userChoice.userInput)
    }

    override fun getDescriptionHtml(context: Context, userChoice: UserChoice): String {
        return context.getString(R.string.qk_question_result_content_description) + userChoice.question.descriptionAnswer
    }

    companion object {
        var DEFAULT = MathJaxContentGenerator()
    }

}
