package jp.co.renmeto.quiz_kit.model.challenge.survival

/**
 * Best survival games of a category, highest point first, at most RANKING_SIZE of them.
 */
class QuizCategorySurvival {
    var mRankings: MutableList<SurvivalRanking> = ArrayList()

    val rankings: List<SurvivalRanking>
        get() = mRankings

    fun add(ranking: SurvivalRanking) {
        mRankings.add(ranking)
        // The sort is stable, so a new game with an equal point ranks below the older ones.
        mRankings.sortByDescending { it.point }
        // Drops from the end, which holds the lowest points, until ten are left.
        while (mRankings.size > RANKING_SIZE) mRankings.removeAt(mRankings.size - 1)
    }

    private companion object {
        const val RANKING_SIZE = 10
    }
}
