/*
 * Contract for saving and loading CategoryScore lists, with the SharedPreferences behind them
 * exposed.
 */
package app.datastore

import android.content.SharedPreferences

interface ScoreDataStore {
    val prefs: SharedPreferences

    fun saveScores(scores: ArrayList<CategoryScore>)

    fun loadScores(): ArrayList<CategoryScore>
}
