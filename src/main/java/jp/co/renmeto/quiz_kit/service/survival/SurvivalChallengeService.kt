/*
 * Adapts a survival challenge to the ChallengeService contract by supplying fixed string resource
 * IDs for the pause and result screens, button and ad flags, a ranking save and two HTML score
 * snippets. The save path runs save, then saveRanking, then the repository, and it runs at most
 * once per service instance because of the mChangedStatusSaved flag. Both HTML methods build a
 * fresh SurvivalRanking from the challenge's current status, so they reflect whatever that status
 * holds at the time of the call.
 */
package jp.co.renmeto.quiz_kit.service.survival

import android.content.Context
import app.storage.SurvivalRankingRepository
import app.storage.SurvivalRankingRepositoryImpl
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import java.io.IOException
import java.util.Locale

class SurvivalChallengeService(var mChallenge: SurvivalChallenge) : ChallengeService {
    override val pauseTitleResID: Int
        get() {
            return R.string.qk_challenge_pause
        }

    override val pauseMessageResID: Int
        get() {
            return R.string.qk_challenge_give_up_message
        }

    override val pauseActionResID: Int
        get() {
            return R.string.qk_challenge_give_up
        }

    override fun hasRetryButton(): Boolean {
        return true
    }

    override fun hasGotoTopButton(): Boolean {
        return true
    }

    override fun hasNextButton(): Boolean {
        return false
    }

    override fun hasRetryAd(): Boolean {
        return true
    }

    override val challengeResultTitleResID: Int
        get() {
            return R.string.qk_challenge_survival_wrong_questions
        }

    override val challengeResultImageResID: Int
        get() {
            // Returns 0 rather than a drawable ID, so this service names no result image of its
            // own.
            return 0
        }

    override fun hasSubScore(): Boolean {
        return true
    }

    override val cannotChallengeMessageResID: Int
        get() {
            return 0
        }

    override val challenge: Challenge
        get() {
            return mChallenge
        }

    /**
     * This flag is set before saveRanking runs and is never cleared, so every later save call on
     * this instance does nothing, even if the first save threw.
     */
    var mChangedStatusSaved = false

    /**
     * Empty body, so submitting a score does nothing for a survival challenge.
     */
    override fun submitScore(context: Context) {
    }

    // Saves the ranking only once, after the challenge has a result.
    @Throws(IOException::class)
    override fun save(context: Context) {
        if (mChallenge.result != null && !mChangedStatusSaved) {
            mChangedStatusSaved = true
            saveRanking(context)
        }
    }

    /**
     * The repository parameter defaults to an implementation built from the context; the shown
     * caller relies on that default, while another caller could pass a different repository.
     */
    private fun saveRanking(context: Context,
                            repository: SurvivalRankingRepository = SurvivalRankingRepositoryImpl(context)) {
        val category = mChallenge.quizCategory
        // Stores the category's survival value under the category's id.
        repository.saveSurvivalCategory(category.survival, category.id)
    }

    override fun getScoreHTML(context: Context): String {
        val ranking = SurvivalRanking(mChallenge.status)

        // The point count sits in one small tag, while the label is nested four small tags deep,
        // so the label renders well below the number's size. Locale.JAPAN fixes how %d formats the
        // digits.
        return String.format(Locale.JAPAN, "<small>%d</small><small><small><small><small>%s</small></small></small></small>",
                ranking.point, context.getString(R.string.qk_challenge_survival_point))
    }

    override fun getSubScoreHTML(context: Context): String {
        val ranking = SurvivalRanking(mChallenge.status)

        // The correct-answers string resource is itself a format string that receives maruCount;
        // the result is then followed by a space and the ranking name in red (#FF0000).
        return String.format(Locale.JAPAN, "%s <font color=#FF0000>%s</font>",
                String.format(Locale.JAPAN,
                        context.getString(R.string.qk_challenge_survival_num_of_correct_answers),
                        ranking.maruCount), ranking.name)
    }
}
