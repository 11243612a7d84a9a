/*
 * Persists per-category scores as one JSON array in a private SharedPreferences file named after
 * the app's bundle ID. Saving flattens each CategoryScore into a map of strings and serialises the
 * list with Gson. Loading parses the list back and converts each field to its numeric type. The
 * constructor seeds an empty array when the key is absent, and reading depends on that seed.
 */
package jp.co.renmeto.quiz_kit.gateway.store

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.datastore.CategoryScore
import app.datastore.ScoreDataStore
import app.quiz.util.AppHolder

class SharedPreferencesDataStoreImpl(private val context: Context) : ScoreDataStore {
    enum class Key(val value:String) {
        Scores("quiz_category_survival.scores"),
    }

    private val prefsName = AppHolder.app.bundleID + "_pref"
    override val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    private fun readRawJson(key: Key): String {
        // The !! throws NullPointerException if the key is absent, and the seeding in the init
        // block is what normally keeps it present.
        return prefs.getString(key.value, null)!!
    }

    private fun loadList(key: Key):ArrayList<Map<String, String>> {
        val json = readRawJson(key)
        val type = object : TypeToken<ArrayList<Map<String, String>>>() {}.type
        return Gson()
            .fromJson<ArrayList<Map<String, String>>>(
                json,
                type
            )
    }

    private fun initIfAbsent(json: String, key: Key) {
        // This writes only when nothing is stored yet, so existing scores survive each new
        // instance.
        prefs.getString(key.value, null) ?: writeJson(json, key)
    }

    private fun initDefault(list: ArrayList<CategoryScore>, key: Key) {
        val json = Gson().toJson(list)
        initIfAbsent(json, key)
    }

    private fun writeJson(json: String, key: Key) {
        prefs.edit().putString(key.value, json).apply()
    }

    private fun writeList(list: ArrayList<Map<String, String>>, key: Key) {
        val json = Gson().toJson(list)
        writeJson(json, key)
    }
    
    init {
        // On first use this seeds the key with Gson's empty array, "[]".
        initDefault(arrayListOf<CategoryScore>(), Key.Scores)
    }

    override fun saveScores(scores: ArrayList<CategoryScore>) {
        // Every value is stored as a string. For example, maruCount 3 and point 120 become
        // "maruCount":"3" and "point":"120".
        val list = scores.map {
            mapOf(
                "categoryId" to it.id,
                "maruCount" to it.maruCount.toString(),
                "userChoicesCount" to it.userChoicesCount.toString(),
                "point" to it.point.toString()
            )
        }

        writeList(ArrayList(list), Key.Scores)
    }

    override fun loadScores(): ArrayList<CategoryScore> {
        // If a map lacks any of the four keys or holds a non-numeric count, this throws instead of
        // skipping the entry.
        val list = loadList(Key.Scores).map {
            CategoryScore(
                it["categoryId"]!!,
                it["maruCount"]!!.toInt(),
                it["userChoicesCount"]!!.toInt(),
                it["point"]!!.toLong()
            )
        }
        return ArrayList(list)
    }
}
