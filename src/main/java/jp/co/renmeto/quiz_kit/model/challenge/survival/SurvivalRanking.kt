package jp.co.renmeto.quiz_kit.model.challenge.survival

import java.util.Locale

/**
 * Score of one survival game; name is the rank title earned by the number of correct answers.
 */
class SurvivalRanking(val maruCount: Int, val point: Long, val userChoicesCount: Int) {
    constructor(status: SurvivalChallenge.Status) : this(status.maruCount, status.point, status.userChoicesCount)

    /**
     * TITLES must stay sorted by threshold with 0 first. last picks the highest one reached, for
     * example 12 correct gives 一人前.
     */
    val name: String
        get() = TITLES.last { maruCount >= it.first }.second

    fun getPointString(): String = String.format(Locale.JAPAN, "%d点", point)

    private companion object {
        val TITLES = listOf(0 to "ひよっこ", 5 to "見習い", 10 to "一人前", 20 to "達人", 30 to "名人", 50 to "伝説")
    }
}
