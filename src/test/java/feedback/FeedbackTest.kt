/*
 * Builds MCQuestion objects from a synthetic CSV row and runs them through each feedback class and
 * the HTML choice renderer, comparing the exact strings they produce. choice() marks an input
 * right or wrong by comparing it with the answer, so each case is set by the answer, the input and
 * a few optional columns. The question text is always 問題.
 */
package feedback

import android.content.Context
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.MCQuestion
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcAnswerRenderer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The answer texts that the content generators build for the question result. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun question(answer: String, explanation: String = "", description2: String = "", descriptionAnswer: String = "",
                         image: String = "", hint: String = "", choices: List<String> = emptyList(), choiceAnswers: List<String> = emptyList()): Question {
        // 30 empty columns: 4 is the text, 5 description2, 7 descriptionAnswer, 8 answer, 9
        // explanation, 10 hint and 11 image. Choices start at 12 and choice answers at 18, so at
        // most six choices fit before they overlap.
        val row = Array(30) { "" }
        row[4] = "問題"; row[5] = description2; row[7] = descriptionAnswer; row[8] = answer; row[9] = explanation; row[10] = hint; row[11] = image
        choices.forEachIndexed { i, c -> row[12 + i] = c }
        choiceAnswers.forEachIndexed { i, c -> row[18 + i] = c }
        return MCQuestion(AppHolder.model.quizCategories.first(), row)
    }

    /**
     * MARU when the input equals the answer exactly, BATSU otherwise, including an empty input.
     */
    private fun choice(q: Question, input: String) = UserChoice(q, if (input == q.answer) AnswerKind.MARU else AnswerKind.BATSU, input)

    @Test
    fun defaultResultTextShowsInputAnswerAndExplanationOrTheTrueFalseLabel() {
        val f = QuestionResultFeedback()
        // A wrong input gives three lines: the input, the answer and the explanation.
        assertEquals("あなたの答え： いぬ\n正解： ねこ\n猫です", f.getResultText(context, choice(question("ねこ", "猫です"), "いぬ")))
        // An empty input drops the input line but leaves a leading space.
        assertEquals(" 正解： ねこ", f.getResultText(context, choice(question("ねこ"), "")))
        // ○ and × answers show as 正 and 誤, and the explanation follows after 解説.
        assertEquals("正解：正\n解説理由", f.getResultText(context, choice(question("○", "理由"), "×")))
        // With no explanation, a trailing newline is all that follows the label.
        assertEquals("正解：誤\n", f.getResultText(context, choice(question("×"), "○")))
        assertEquals("×（誤り）", f.getAnswerText(context, choice(question("×"), "○")))
        // True/false questions show no user input text.
        assertEquals("", f.getUserInputText(context, choice(question("○"), "×")))
    }

    @Test
    fun formattedAnswerFillsTheBracketsOfDescription2() {
        val f = FormattedAnswerFeedback.instance
        // Each "()" of description2 is filled as "( answer )", so two brackets give two copies.
        assertEquals("x = ( 3 ), y = ( 3 )", f.getAnswerText(context, choice(question("3", description2 = "x = (), y = ()"), "")))
        // The third positional argument is description2. With an explanation, the filled
        // description2 follows 正解： and a blank line separates the explanation.
        assertEquals("正解：x = ( 3 )\n\n理由", f.getResultText(context, choice(question("3", "理由", "x = ()"), "")))
        // With no explanation, the result is the question text and the bare answer instead.
        assertEquals("問題\n3", f.getResultText(context, choice(question("3", description2 = "x = ()"), "")))
    }

    @Test
    fun preformattedWrapsFromTheMarkerAndHeadedInputAddsHeaders() {
        val pre = PreformattedFeedback()
        // <pre> opens at the "-----" marker line, and the newline before the marker is dropped.
        assertEquals("abc<pre>-----\nx</pre>", pre.getDescriptionText(context, choice(question("a", descriptionAnswer = "abc\n-----\nx"), "")))
        assertEquals("abc", pre.getDescriptionText(context, choice(question("a", descriptionAnswer = "abc"), "")))
        // A marker at the very start wraps the whole text.
        assertEquals("<pre>-----x</pre>", pre.getDescriptionText(context, choice(question("a", descriptionAnswer = "-----x"), "")))
        val headed = HeadedInputFeedback()
        assertEquals("<div class=\"qk_header\">あなたの答え：b</div><div class=\"qk_header\">正解：a</div>理由",
            headed.getResultText(context, choice(question("a", "理由"), "b")))
        // An empty input skips its header; an empty explanation adds nothing.
        assertEquals("<div class=\"qk_header\">正解：a</div>", headed.getResultText(context, choice(question("a"), "")))
    }

    @Test
    fun imageAnswerAndHintFeedbackTexts() {
        // With an image set, only the explanation is shown.
        assertEquals("理由", ImageAnswerFeedback().getResultText(context, choice(question("a", "理由", image = "pic.png"), "b")))
        // Without an image, the text is the same three lines as the default feedback.
        assertEquals("あなたの答え： b\n正解： a\n理由", ImageAnswerFeedback().getResultText(context, choice(question("a", "理由"), "b")))
        val quiz = AppHolder.model.quizCategories.first().quizzes.loadedQuizzes.first()
        val hint = HintFeedback(Challenge(quiz), false)
        // The hint is wrapped in a gray font tag.
        assertEquals("<font color='gray'>ヒント</font>", hint.getHint(context, choice(question("a", hint = "ヒント"), "")))
    }

    @Test
    fun htmlChoiceAnswerMarksTheRightAndThePickedChoice() {
        // A non-empty choice answer replaces its choice's text, so B shows as "Bです". The picked
        // wrong A is marked batsu, the right B maru and C none, and descriptionAnswer and
        // explanation follow the list.
        val q = question("B", "理由", descriptionAnswer = "説明", choices = listOf("A", "B", "C"), choiceAnswers = listOf("", "Bです"))
        assertEquals("<div class=\"qk_answer_user_choices\">" +
                "<div class=\"qk_answer_user_choice\"><div class=\"qk_answer_image qk_answer_batsu android\"></div><div class=\"qk_text qk_answer_batsu\">A</div></div>" +
                "<div class=\"qk_answer_user_choice\"><div class=\"qk_answer_image qk_answer_maru android\"></div><div class=\"qk_text qk_answer_maru\">Bです</div></div>" +
                "<div class=\"qk_answer_user_choice\"><div class=\"qk_answer_image qk_answer_none android\"></div><div class=\"qk_text qk_answer_none\">C</div></div>" +
                "</div>説明理由", HtmlMcAnswerRenderer().generateAnswer(context, choice(q, "A")))
    }
}
