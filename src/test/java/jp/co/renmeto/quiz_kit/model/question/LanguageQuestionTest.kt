/*
 * Checks the display and answer texts that the English and Chinese question classes derive from
 * data-set rows. Questions built at app start are fetched by ID from the model. For other input,
 * row() reads the category's CSV asset, copies the row whose csvField(2) matches the ID, replaces
 * one column, and the question class is then built straight from that array.
 */
package jp.co.renmeto.quiz_kit.model.question

import app.quiz.util.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.csvField
import util.parseCsv

/**
 * Question classes of the English and Chinese categories, built by the app's start from the data
 * set's rows (changed rows are built the same way, from a copy of a real row).
 */
@RunWith(RobolectricTestRunner::class)
class LanguageQuestionTest {

    private fun question(id: String) = AppHolder.model.findQuestionByID(id)!!

    /**
     * copyOf leaves the parsed row untouched and keeps its length, so only the chosen column
     * differs.
     */
    private fun row(categoryId: String, id: String, column: Int, value: String): Array<String> {
        val text = RuntimeEnvironment.getApplication().assets.open("quiz/quizkit/$categoryId.csv").bufferedReader().readText()
        return parseCsv(text).first { it.csvField(2) == id }.copyOf().also { it[column] = value }
    }

    private fun category(id: String) = AppHolder.model.findQuizCategoryByID(id)!!

    @Test
    fun eikaiwaQuestionFillsTheBlankOfTheLastLine() {
        val three = question("ek001")
        // The title is the last dialogue line and the subtitle is the rest; for ek003 the subtitle
        // has a second line after a newline.
        assertEquals("B: Nice to meet you.", three.playerTitle)
        assertEquals("はじめまして。", three.playerSubtitle)
        val four = question("ek003")
        assertEquals("B: How much is it?", four.playerTitle)
        assertEquals("おいくらですか。\nお店で値段をたずねる。", four.playerSubtitle)
        // A row whose last line marks a blank with "(    )" is rejected at construction with
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) {
            EikaiwaTeibanQuestion(category("eikaiwa"), row("eikaiwa", "ek001", 4, "はじめまして。\nB: Nice to (    ) you."))
        }
    }

    @Test
    fun chineseQuestionZipsWordsKatakanaAndPinyin() {
        val nihao = question("cn001")
        // Each syllable becomes one chukaiwa_parts block holding katakana, Chinese and pinyin in
        // that order, and the answer side uses the same markup.
        val parts = "<div class='chukaiwa_parts'><div class='chukaiwa_katakana'>ニー</div>" +
            "<div class='chukaiwa_chinese'>你</div><div class='chukaiwa_pinyin'>nǐ</div></div>" +
            "<div class='chukaiwa_parts'><div class='chukaiwa_katakana'>ハオ</div>" +
            "<div class='chukaiwa_chinese'>好</div><div class='chukaiwa_pinyin'>hǎo</div></div>"
        assertEquals(parts, nihao.description)
        assertEquals(parts, nihao.descriptionAnswer)
        assertEquals("", nihao.extraDescription)

        // One katakana part against two Chinese and two pinyin parts does not throw; instead the
        // description starts with a red message giving the three counts.
        val mismatch = ChineseQuestion(category("chinese"), row("chinese", "cn001", 6, "ニーハオ"))
        assertTrue(mismatch.description.startsWith(
            "<div style='color:red;'>パーツの数が一致しません。中国語:2, カタカナ:1, ピンイン2</div>"))
    }

    @Test
    fun chineseGrammarQuestionNormalisesAnswerAndInput() {
        val nihao = question("cg001")
        assertEquals("こんにちは。", nihao.playerTitle)
        assertEquals("nǐ hǎo.", nihao.playerSubtitle)
        assertEquals("", nihao.extraDescription)
        assertEquals("", nihao.description2)
        assertEquals("你好", nihao.normalizedAnswer)
        // buildAnswer trims each piece and drops the final "。", so the three pieces join to "你好";
        // the order of the pieces still counts.
        assertEquals(nihao.normalizedAnswer, nihao.buildAnswer(listOf("你", " 好", "。")))
        assertNotEquals(nihao.normalizedAnswer, nihao.buildAnswer(listOf("好", "你")))
    }

    @Test
    fun chukaiwaQuestionShowsItsSceneAndPinyinWithoutNormalising() {
        val nihao = question("ck001")
        assertEquals("出会いのあいさつ", nihao.playerTitle)
        assertEquals("nǐ hǎo.", nihao.playerSubtitle)
        assertEquals("", nihao.extraDescription)
        assertEquals("", nihao.description2)
        // Unlike cg001, the answer keeps its Japanese text and punctuation.
        assertEquals("こんにちは。", nihao.normalizedAnswer)
    }

    @Test
    fun chineseWordQuestionShowsTheWordWithItsSound() {
        val mao = question("cw001")
        // The title joins the word and its pinyin with a space, and the title sound is the
        // question's own sound.
        assertEquals("猫 māo", mao.playerTitle)
        assertEquals("ねこ", mao.playerSubtitle)
        assertEquals("", mao.extraDescription)
        assertEquals(mao.soundPath, mao.playerTitleSoundPath)
    }

    @Test
    fun gogenQuestionTitleIsTheWordBeforeItsMarkup() {
        val transport = question("go001")
        assertEquals("transport", transport.playerTitle)
        assertEquals("輸送する", transport.playerSubtitle)
        assertEquals(transport.soundPath, transport.playerTitleSoundPath)
        // Only the title has a sound; the subtitle's sound path is empty.
        assertEquals("", transport.playerSubtitleSoundPath)
    }

    @Test
    fun englishGrammarQuestionIgnoresCaseSpacesAndPeriods() {
        val student = question("eg001")
        // Case, spaces and periods are ignored: the pieces "i ", "AM", "a", "student." build
        // "iamastudent", and a changed word still fails to match.
        assertEquals("iamastudent", student.normalizedAnswer)
        assertEquals(student.normalizedAnswer, student.buildAnswer(listOf("i ", "AM", "a", "student.")))
        assertNotEquals(student.normalizedAnswer, student.buildAnswer(listOf("I", "am", "an", "student.")))
    }
}
