/*
 * Checks how the question classes for Japanese and certificate categories read data-set rows:
 * choices and their MARU/BATSU kinds, furigana placement, kanji facts, explanations, and how user
 * choices are judged. Questions from app start are looked up by ID. row() returns a copy of a real
 * CSV row padded to 41 fields, with blanks for null and one column replaced, and the class is
 * built straight from it to reach cases the data set lacks. Column indexes in these tests refer to
 * that padded array.
 */
package jp.co.renmeto.quiz_kit.model.question

import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.question.AnswerKind.BATSU
import jp.co.renmeto.quiz_kit.model.question.AnswerKind.MARU
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.csvField
import util.parseCsv

/**
 * Question classes of the Japanese and certificate categories, built by the app's start from the
 * data set's rows (changed rows are built the same way, from a copy of a real row).
 */
@RunWith(RobolectricTestRunner::class)
class QuestionTest {

    private fun question(id: String) = AppHolder.model.findQuestionByID(id)!!

    private fun row(categoryId: String, id: String, column: Int, value: String): Array<String> {
        val text = RuntimeEnvironment.getApplication().assets.open("quiz/quizkit/$categoryId.csv").bufferedReader().readText()
        // copyOf(41) pads a short row with nulls, which become empty strings, so any index up to
        // 40, such as 38, can be set.
        val row = parseCsv(text).first { it.csvField(2) == id }.copyOf(41).map { it ?: "" }.toTypedArray()
        row[column] = value
        return row
    }

    private fun category(id: String) = AppHolder.model.findQuizCategoryByID(id)!!

    @Test
    fun baseAndMcoQuestionsJudgeChoicesAndUserChoices() {
        val keisan = question("ks001")
        // One MARU and three BATSU, in column order.
        assertEquals(listOf(MARU, BATSU, BATSU, BATSU), keisan.answerKinds)
        assertTrue(keisan.isRandomChoices)
        assertFalse(keisan.isMaruBatsu)
        // Blank choice columns before the choice answers are dropped.
        val shikaku = question("sh002")
        assertEquals(listOf("365日", "366日", "360日", "364日"), shikaku.choices)

        // A true/false question has two kinds; here the second is right, so seigoAnswer gives the
        // "×" label while mb001 gives the "○" label.
        val batsu = question("mb002")
        assertEquals(listOf(BATSU, MARU), batsu.answerKinds)
        assertFalse(batsu.isRandomChoices)
        assertTrue(batsu.isMaruBatsu)
        assertEquals("×（誤り）", batsu.seigoAnswer)
        assertEquals("○（正しい）", question("mb001").seigoAnswer)

        // Choice index 1 is the MARU one for mb002, and userInput is that choice's mark "×".
        val choice = MCUserChoice(batsu, 0, 1)
        assertEquals(MARU, choice.answerKind)
        assertEquals("×", choice.userInput)
        // A timeout has no input, and its description is "TimeOver".
        val timeover = MCUserChoice.createTimeoverChoice(batsu)
        assertEquals(AnswerKind.TIMEOVER, timeover.answerKind)
        assertEquals("TimeOver", timeover.description)
        assertEquals("", timeover.userInput)
    }

    @Test
    fun jyukugoQuestionHasTheFiveFixedChoices() {
        val jyukugo = question("jk003")
        // Choices come from the fixed sChoices list rather than the row; for jk003 the fourth
        // choice is the right one.
        assertEquals(JyukugonoKoseiQuestion.sChoices, jyukugo.choices)
        assertEquals(listOf(BATSU, BATSU, BATSU, MARU, BATSU), jyukugo.answerKinds)
        assertEquals("【問題（読み方）】\n「書を読む」。", jyukugo.answerExplanation)
    }

    @Test
    fun mushikuiQuestionTakesTheKnownCharOfEachWord() {
        val mushikui = question("mk001") as MushikuiKanjiQuestion
        assertEquals(listOf(MARU, BATSU, BATSU, BATSU), mushikui.answerKinds)

        // questionCharAtIndex reads choices that hold the four words around the blank.
        val words = row("mushikui", "mk001", 12, "入学").also {
            it[13] = "見学"; it[14] = "学校"; it[15] = "学生"
        }
        val cross = MushikuiKanjiQuestion(category("mushikui"), words)
        assertEquals(listOf("入", "見", "校", "生"), (0..3).map { cross.questionCharAtIndex(it) })
    }

    @Test
    fun kanjiKakiQuestionReadsFuriganaKanjiDataAndExplanation() {
        val ji = question("kk001") as KanjiKakiQuestion
        assertEquals("じ", ji.furigana)
        assertEquals(0, ji.furiganaLocation)
        assertEquals(1, ji.furiganaLength)
        assertEquals("(字)をならう。\n文字の「字」。", ji.answerExplanation)
        val ki = question("kk003") as KanjiKakiQuestion
        // Without "_", the furigana sits on the blank "●".
        assertEquals(3, ki.furiganaLocation)
        assertEquals(listOf("き", "ボク・モク", "4", "大木・木材", "木"),
            listOf(ki.kunyomi, ki.onyomi, ki.kakusu.toString(), ki.jyukugo, ki.busyu))
        // kk002 has a two-character furigana, yet its location is 0 and its length 1.
        val ao = question("kk002") as KanjiKakiQuestion
        assertEquals(listOf("あお", "0", "1"), listOf(ao.furigana, ao.furiganaLocation.toString(), ao.furiganaLength.toString()))

        val category = category("kanji_kaki")
        // Column 3 set to "あお_2" gives location 0 and length 2.
        val noRange = KanjiKakiQuestion(category, row("kanji_kaki", "kk002", 3, "あお_2"))
        assertEquals(listOf(0, 2), listOf(noRange.furiganaLocation, noRange.furiganaLength))
        // With column 9 emptied and column 38 set to "八", the explanation is empty and kakusu is
        // 0.
        val noExplanation = KanjiKakiQuestion(category, row("kanji_kaki", "kk002", 9, "").also { it[38] = "八" })
        assertEquals("", noExplanation.answerExplanation)
        assertEquals(0, noExplanation.kakusu)
        // A non-numeric value after "_" makes construction throw NumberFormatException.
        assertThrows(NumberFormatException::class.java) {
            KanjiKakiQuestion(category, row("kanji_kaki", "kk002", 3, "あお_x-1"))
        }
    }

    @Test
    fun kanjiYomiQuestionMarksTheReadingInTheExplanation() {
        assertEquals("学校(がっこう)へ行く。\n学ぶところ。\n", question("ky001").answerExplanation)
        // With column 5 emptied, the reading follows the whole sentence in parentheses instead of
        // the word, and each line still ends with a newline.
        val whole = KanjiYomiQuestion(category("kanji_yomi"), row("kanji_yomi", "ky002", 5, ""))
        assertEquals("海が見える。(うみ)\n「海」の訓読み。\n", whole.answerExplanation)
    }

    @Test
    fun pochiQuestionSplitsTheAnswerIntoChars() {
        // The choices are the answer split into single characters.
        assertEquals(listOf("あ", "り", "が", "と", "う"), question("pc001").choices)
    }

    @Test
    fun bokiShiwakeUserChoiceMatchesEntriesInAnyOrderAndFormat() {
        val kaisyu = question("bk003")
        // Entries are "name:amount" with a full-width or ASCII colon and optional spaces. Entry
        // order and blank fields do not affect the result. userInput joins entries with ';' and
        // the two sides with '|', dropping the blank one.
        val right = ShikakuBokiShiwakeQuestionUserChoice.createShiwakeBokiShiwakeQuestionUserChoice(
            kaisyu, arrayOf("普通預金：500", "現金 : 300"), arrayOf("売掛金:800", ""))
        assertEquals(MARU, right.answerKind)
        assertEquals("普通預金：500;現金 : 300|売掛金:800", right.userInput)
        // "1,000" against "1000" still judges MARU.
        assertEquals(MARU, ShikakuBokiShiwakeQuestionUserChoice.createShiwakeBokiShiwakeQuestionUserChoice(
            question("bk001"), arrayOf("現金:1,000"), arrayOf("売上:1000")).answerKind)

        val wrong = ShikakuBokiShiwakeQuestionUserChoice.createShiwakeBokiShiwakeQuestionUserChoice(
            kaisyu, arrayOf("現金:800"), arrayOf("売掛金:800")) as ShikakuBokiShiwakeQuestionUserChoice
        assertEquals(BATSU, wrong.answerKind)
        // The HTML tables put one debit and one credit entry per row and pad the shorter side with
        // empty cells.
        assertTrue(wrong.getHtmlTableUserInput().contains("<tr><td>現金</td><td>800</td><td>売掛金</td><td>800</td></tr>"))
        assertTrue(wrong.getHtmlTableAnswer().contains(
            "<tr><td>現金</td><td>300</td><td>売掛金</td><td>800</td></tr><tr><td>普通預金</td><td>500</td><td></td><td></td></tr>"))
    }
}
