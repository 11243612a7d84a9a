/*
 * Renders a list of questions as a single page. Each question gets its description and a radio
 * group named "q" plus its position, and each input's value is the original choice number. A
 * change event calls qkSelect, which passes the parsed position and number through the "qkDaimon"
 * bridge. The bridge posts the write to the view's thread and stores it in `selected`.
 * loadQuestions resets the selections, and collectUserChoice turns the map into one user choice
 * per question.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.html.QuestionWebView

/**
 * Shows questions as radio-button lists. Each selection is reported through the "qkDaimon"
 * interface and kept here, so the choices can be collected without another script round trip.
 */
open class DaimonHTMLMCQuestionWebView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    QuestionWebView(context, attrs, defStyle) {
    /**
     * Controls only whether extra descriptions are written; the main description is always
     * written.
     */
    private var hasDescription = true
    private var questions = emptyList<Question>()
    /**
     * Maps question position to chosen choice number; a later selection in the same group
     * overwrites the earlier one.
     */
    private val selected = HashMap<Int, Int>()

    init {
        // Registered in init, before loadQuestions loads any page, so the page scripts can reach
        // qkDaimon.
        addJavascriptInterface(SelectionBridge(), "qkDaimon")
    }

    inner class SelectionBridge {
        /**
         * Only methods with this annotation can be called from the page's JavaScript.
         */
        @JavascriptInterface
        fun select(questionAt: Int, number: Int) {
            // Bridge calls arrive on a background thread; posting the write keeps `selected`
            // touched only on the view's thread, where collectUserChoice reads it.
            post { selected[questionAt] = number }
        }
    }

    /**
     * Subclass hook: its text is inserted into every radio input tag.
     */
    open fun getInputAttributes(): String = ""

    /**
     * For example, a radio with name "q3" and value "2" calls select(3, 2).
     */
    open fun getExtraScript(): String = "function qkSelect(r) { qkDaimon.select(parseInt(r.name.substring(1)), parseInt(r.value)); }\n"

    /**
     * Takes effect only for pages built by a later loadQuestions call.
     */
    fun setHasDescription(hasDescription: Boolean) {
        this.hasDescription = hasDescription
    }

    fun loadQuestions(questions: List<Question>) {
        this.questions = questions
        // Cleared so that selections from the previous set of questions cannot map onto the new
        // ones.
        selected.clear()
        val body = StringBuilder()
        questions.forEachIndexed { at, q ->
            body.append("<div class=\"qk_question_content\"><div>")
            if (hasDescription && q.extraDescription.isNotBlank()) body.append("<div class=\"qk_question_extra_description\">${q.extraDescription}</div>")
            body.append("<div class=\"qk_question_description\">${q.description}</div><div class=\"qk_question_choice_content\">")
            val numbers = q.choices.indices.toMutableList()
            // The shuffle changes only the display order; each input's value keeps the original
            // index, so a selection maps back to the right choice.
            if (q.isRandomChoices) numbers.shuffle()
            for (n in numbers) {
                body.append("<div><input type='radio' name='q$at' id='q${at}_$n' value='$n' ${getInputAttributes()} onchange='qkSelect(this);'>")
                body.append("<label for='q${at}_$n'>${q.choices[n]}</label></div>")
            }
            body.append("</div></div></div>")
        }
        // The selection script goes into the page header and the questions into the body.
        loadPageContent("<script>${getExtraScript()}</script>", body.toString())
    }

    /** Appends one choice per question: the selected choice, or a BATSU choice when none was picked. */
    suspend fun collectUserChoice(userChoices: ArrayList<UserChoice>) {
        // Appends in question order, one entry per question, to the caller's list.
        questions.forEachIndexed { at, q ->
            val number = selected[at]
            // For example, with selected = {0: 2}, question 0 gives MCUserChoice(q, 2, 2) and
            // question 1 gives a BATSU choice with an empty value.
            userChoices.add(if (number != null) MCUserChoice(q, number, number) else UserChoice(q, AnswerKind.BATSU, ""))
        }
    }
}
