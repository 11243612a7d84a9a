/*
 * Stores the survival rankings of all categories in one flat list of CategoryScore rows, each
 * tagged with its category id. Loading filters that list by id. Saving reads the whole list, drops
 * the rows for the id and writes the list back with the new rankings, so every save is a
 * read-modify-write over all categories.
 */
package app.storage

import android.content.Context
import jp.co.renmeto.quiz_kit.gateway.store.SharedPreferencesDataStoreImpl
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import app.datastore.CategoryScore
import app.datastore.InternalStorageDataStore
import app.datastore.InternalStorageDataStoreImpl
import app.datastore.ScoreDataStore

internal class SurvivalRankingRepositoryImpl(
    private val context: Context,
    private val internalStorageDataStore: InternalStorageDataStore = InternalStorageDataStoreImpl(context),
    private val sharedPreferencesDataStore: ScoreDataStore = SharedPreferencesDataStoreImpl(context)
) : SurvivalRankingRepository {

    override fun loadSurvivalCategory(id: String): QuizCategorySurvival? {
        val scores = sharedPreferencesDataStore.loadScores()
        // Matching rows keep their stored order, and that order becomes the ranking order.
        val matches = scores.filter { it.id == id }

        val rankings = matches
            .map { SurvivalRanking(it.maruCount, it.point, it.userChoicesCount) }
            .toMutableList()

        // When no rows match the id, the result is null rather than an empty category.
        return if (rankings.isEmpty()) null else QuizCategorySurvival().apply {
            this.mRankings = rankings
        }
    }

    override fun saveSurvivalCategory(survival: QuizCategorySurvival?, id: String) {
        // Keep the scores of every other category and replace this category's ones
        val others = sharedPreferencesDataStore
            .loadScores()
            .filterNot { it.id == id }

        val merged = ArrayList(others)

        // A null survival only deletes the category's rows. Example: with stored rows for a, b and
        // b, saving b with one ranking leaves a plus that one new b row.
        survival?.let { s ->
            merged += s.rankings.map {
                CategoryScore(
                    id = id,
                    maruCount = it.maruCount,
                    userChoicesCount = it.userChoicesCount,
                    point = it.point
                )
            }
        }

        // The whole merged list replaces the stored scores on every save.
        sharedPreferencesDataStore.saveScores(merged)
    }

}
