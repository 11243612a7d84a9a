/*
 * Loads and saves survival data per category id. Loading may return null, and saving accepts null.
 */
package app.storage

import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival

interface SurvivalRankingRepository {
    fun loadSurvivalCategory(id: String): QuizCategorySurvival?

    fun saveSurvivalCategory(survival: QuizCategorySurvival?, id: String)
}
