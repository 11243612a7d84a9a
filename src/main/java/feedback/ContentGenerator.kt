/*
 * Defaults resolve through chains: getResultHtml goes to getResultText, then getAnswerHtml, then
 * getAnswerText and finally the question's answer. A family that overrides one link changes every
 * caller above it. generateContent assembles the page from the visibility flags, while
 * generateAnswer returns only the result.
 */
package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * Supplies the pieces of one answered question's result. Three families override different
 * members (text, MathJax HTML, HTML multiple choice); every member has a default built from the
 * others, so generateAnswer/generateContent work for each family.
 */
interface ContentGenerator {
    /**
     * explanationShown is the default answer of shouldShowExplanation, and so of
     * isExplanationShown; overriding it alone switches both.
     */
    val explanationShown: Boolean get() = true
    val answerShown: Boolean get() = true
    val revealable: Boolean get() = true
    val enabled: Boolean get() = true
    /**
     * prefix also backs getPrefixHtml and prefixText, so generateContent starts with it unless
     * prefixText is overridden.
     */
    val prefix: String get() = ""

    fun usesMaruBatsu(context: Context, userChoice: UserChoice): Boolean = false
    /**
     * These defaults read straight from the question and the user's choice; the Html variants
     * below fall back to them.
     */
    fun getExplanationText(context: Context, userChoice: UserChoice): String = userChoice.question.answerExplanation
    fun getHint(context: Context, userChoice: UserChoice): String = ""
    fun shouldShowExplanation(context: Context, userChoice: UserChoice): Boolean = explanationShown
    fun showsUserInput(context: Context, userChoice: UserChoice): Boolean = true
    /**
     * The result defaults to the answer, not the user input: with no overrides, generateAnswer
     * returns question.answer.
     */
    fun getResultText(context: Context, userChoice: UserChoice): String = getAnswerHtml(context, userChoice)
    fun getAnswerText(context: Context, userChoice: UserChoice): String = userChoice.question.answer
    fun getUserInputText(context: Context, userChoice: UserChoice): String = userChoice.userInput
    fun getDescriptionText(context: Context, userChoice: UserChoice): String = userChoice.question.descriptionAnswer

    fun isAutoTypesetDisabled(): Boolean = false
    fun isTypesetRequired(): Boolean = false
    fun isLoaded(): Boolean = false
    fun isMathRendered(): Boolean = false
    fun getHeaderHtml(): String = ""
    /**
     * Delegates to shouldShowExplanation, which in turn defaults to explanationShown.
     */
    fun isExplanationShown(context: Context, userChoice: UserChoice): Boolean = shouldShowExplanation(context, userChoice)
    fun isDescriptionShown(context: Context, userChoice: UserChoice): Boolean = true
    fun isAnswerShown(context: Context, userChoice: UserChoice): Boolean = answerShown
    fun getExplanationHtml(context: Context, userChoice: UserChoice): String = getExplanationText(context, userChoice)
    fun getPrefixHtml(context: Context, userChoice: UserChoice): String = prefix
    fun getResultHtml(context: Context, userChoice: UserChoice): String = getResultText(context, userChoice)
    fun getAnswerHtml(context: Context, userChoice: UserChoice): String = getAnswerText(context, userChoice)
    fun getUserInputHtml(context: Context, userChoice: UserChoice): String = getUserInputText(context, userChoice)
    fun getDescriptionHtml(context: Context, userChoice: UserChoice): String = getDescriptionText(context, userChoice)

    /**
     * All flags are off by default, so generateContent with no overrides is the prefix, then the
     * result HTML, then an empty note.
     */
    val choicesVisible: Boolean get() = false
    val descriptionVisible: Boolean get() = false
    val explanationVisible: Boolean get() = false
    val prefixText: String get() = prefix
    val hintVisible: Boolean get() = false
    fun isAnswerMarked(context: Context, userChoice: UserChoice): Boolean = false
    fun isDescriptionMarked(context: Context, userChoice: UserChoice): Boolean = false
    fun isExplanationMarked(context: Context, userChoice: UserChoice): Boolean = false
    fun getHintText(context: Context, userChoice: UserChoice): String = getHint(context, userChoice)
    fun buildUserChoicesHtml(context: Context, userChoice: UserChoice): String = ""
    fun getNoteHtml(context: Context, userChoice: UserChoice): String = ""

    /** The full result of one answer: the family's result text/HTML. */
    fun generateAnswer(context: Context, userChoice: UserChoice): String = getResultHtml(context, userChoice)

    /** Prefix, then the choices list (or the result), the visible sections, the hint and the note. */
    fun generateContent(context: Context, userChoice: UserChoice): String {
        // Example: with prefix overridden to "Q: ", answer "42" and every other default, the
        // content is "Q: 42".
        val sb = StringBuilder(prefixText)
        // The choices list and the result exclude each other: with choicesVisible true the result
        // HTML is left out.
        sb.append(if (choicesVisible) buildUserChoicesHtml(context, userChoice) else getResultHtml(context, userChoice))
        // Description and explanation are added only alongside the choices list, and they use the
        // plain Text getters, not the Html ones.
        if (choicesVisible && descriptionVisible) sb.append(getDescriptionText(context, userChoice))
        if (choicesVisible && explanationVisible) sb.append(getExplanationText(context, userChoice))
        // hintVisible works independently of choicesVisible; getHintText defaults to getHint,
        // which is empty.
        if (hintVisible) sb.append(getHintText(context, userChoice))
        return sb.append(getNoteHtml(context, userChoice)).toString()
    }
}
