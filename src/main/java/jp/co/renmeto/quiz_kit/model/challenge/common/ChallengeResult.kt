package jp.co.renmeto.quiz_kit.model.challenge.common

/**
 * Result of a finished challenge. level goes from 0 (under 20 % correct) to 5 (all correct);
 * 80 % or more clears the challenge.
 */
class ChallengeResult(val maruCount: Int, val questionsCount: Int) {
    /**
     * For example, 7 of 10 gives 7 * 5 / 10 = 3. Even 9.9 of 10 stays at 4 until all are correct.
     */
    val level: Int = if (questionsCount == 0) 0 else if (maruCount >= questionsCount) 5 else minOf(4, maruCount * 5 / questionsCount)
    /**
     * Integer form of at least 80 %: 8 of 10 gives 40 >= 40.
     */
    val isClear: Boolean = questionsCount > 0 && maruCount * 5 >= questionsCount * 4
}
