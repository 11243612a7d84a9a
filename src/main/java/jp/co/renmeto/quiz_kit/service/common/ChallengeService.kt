/*
 * Resources, button choices and scoring for one kind of challenge; ChallengeActivity reads the
 * pause resources on back and calls save and submitScore at the end.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import java.io.IOException

/**
 * What the challenge and result screens show and do for one kind of challenge.
 */
interface ChallengeService {
    val pauseTitleResID: Int
    val pauseMessageResID: Int
    val pauseActionResID: Int
    val challengeResultTitleResID: Int
    val challengeResultImageResID: Int
    val cannotChallengeMessageResID: Int
    val challenge: Challenge

    fun hasRetryButton(): Boolean
    fun hasGotoTopButton(): Boolean
    fun hasNextButton(): Boolean
    fun hasRetryAd(): Boolean
    fun hasSubScore(): Boolean
    fun submitScore(context: Context)

    /**
     * ChallengeActivity calls save before submitScore in a single try, so an IOException here also
     * skips the score submission.
     */
    @Throws(IOException::class)
    fun save(context: Context)

    fun getScoreHTML(context: Context): String
    fun getSubScoreHTML(context: Context): String
}
