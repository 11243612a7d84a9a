package jp.co.renmeto.quiz_kit.service.survival

import android.content.Context
import app.quiz.util.AppHolder
import app.storage.SurvivalRankingRepositoryImpl
import jp.co.renmeto.quiz_kit.gateway.store.SharedPreferencesDataStoreImpl
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A survival game's score is saved when the game ends and read back by a new store, as after a
 * restart of the app.
 */
@RunWith(RobolectricTestRunner::class)
class SurvivalChallengeServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun answer(challenge: SurvivalChallenge, right: Boolean): Boolean {
        val question = challenge.currentQuestion
        val kind = if (right) AnswerKind.MARU else AnswerKind.BATSU
        challenge.addUserChoice(MCUserChoice(question, 0, question.answerKinds.indexOf(kind)))
        return challenge.goToNextQuestion()
    }

    @Test
    fun survivalScoreAndRankingSurviveARestartOfTheStore() {
        // Another category's score is kept when this category's ranking is written.
        SurvivalRankingRepositoryImpl(app).saveSurvivalCategory(
            QuizCategorySurvival().apply { add(SurvivalRanking(1, 10L, 4)) }, "math_jax")
        val keisan = AppHolder.model.findQuizCategoryByID("keisan")!!
        assertNull(keisan.survival)

        val challenge = SurvivalChallenge(keisan)
        assertTrue(answer(challenge, true))
        assertTrue(answer(challenge, true))
        assertFalse(answer(challenge, false))
        val service = SurvivalChallengeService(challenge)
        service.save(app)
        assertEquals("<small>30</small><small><small><small><small>点</small></small></small></small>", service.getScoreHTML(app))
        assertTrue(service.getSubScoreHTML(app).endsWith("<font color=#FF0000>ひよっこ</font>"))

        val stored = SurvivalRankingRepositoryImpl(app).loadSurvivalCategory("keisan")!!.rankings.single()
        assertEquals(listOf(2L, 30L, 3L), listOf(stored.maruCount.toLong(), stored.point, stored.userChoicesCount.toLong()))
        assertEquals(10L, SurvivalRankingRepositoryImpl(app).loadSurvivalCategory("math_jax")!!.rankings.single().point)
    }

    @Test
    fun theThirdMissEndsTheGame() {
        val challenge = SurvivalChallenge(AppHolder.model.findQuizCategoryByID("kanji_yomi")!!)
        assertTrue(answer(challenge, false))
        assertTrue(answer(challenge, false))
        assertFalse(answer(challenge, false))
        assertEquals(0L, AppHolder.model.findQuizCategoryByID("kanji_yomi")!!.survival!!.rankings.single().point)
        assertEquals(4, challenge.questions.size)
    }

    @Test
    fun aCorruptStoredScoreFailsToLoad() {
        val prefs = app.getSharedPreferences(AppHolder.app.bundleID + "_pref", Context.MODE_PRIVATE)
        prefs.edit().putString(SharedPreferencesDataStoreImpl.Key.Scores.value,
            """[{"categoryId":"keisan","maruCount":"2","userChoicesCount":"3"}]""").commit()
        assertThrows(NullPointerException::class.java) { SharedPreferencesDataStoreImpl(app).loadScores() }
        prefs.edit().putString(SharedPreferencesDataStoreImpl.Key.Scores.value,
            """[{"categoryId":"keisan","maruCount":"two","userChoicesCount":"3","point":"30"}]""").commit()
        assertThrows(NumberFormatException::class.java) { SurvivalRankingRepositoryImpl(app).loadSurvivalCategory("keisan") }
    }
}
