package jp.co.renmeto.quiz_kit.view.challenge.common

import android.app.AlertDialog
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.quiz.util.AppActions
import app.quiz.util.AppHolder
import app.quizintent.QuizIntents
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.service.survival.SurvivalChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.result.ChallengeResultView
import java.io.IOException

/**
 * Plays one challenge of the quiz in the intent (or a survival game of the category named by
 * EXTRA_SURVIVAL_CATEGORY_ID): question, answer, result, next, and at the end the challenge result.
 */
class ChallengeActivity : AppCompatActivity() {
    /**
     * Replaced on each retry; set in onCreate before anything reads it.
     */
    lateinit var challenge: Challenge
        private set
    /** The survival game's service; null for a plain quiz. */
    var challengeService: ChallengeService? = null
        private set
    /**
     * Read from the intent once; retry keeps it, so a survival game restarts as survival.
     */
    private var survivalCategory: QuizCategory? = null
    private lateinit var builder: ChallengeBuilder
    private lateinit var challengeResultView: ChallengeResultView
    private lateinit var root: FrameLayout
    /**
     * Blocks a second answer to the same question (a late timeout, a double tap) and makes
     * nextQuestion wait for an answer.
     */
    private var answered = false
    /** When the shown question times out (uptime millis); 0 for a question without a time limit. */
    private var timeOverAt = 0L
    /**
     * A timeout answers through showQuestionResult, so the same first-answer guard applies.
     */
    private val timeOver = Runnable { showQuestionResult(MCUserChoice.createTimeoverChoice(challenge.currentQuestion)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unknown id gives null, and the intent's quiz is played instead.
        survivalCategory = intent.getStringExtra(EXTRA_SURVIVAL_CATEGORY_ID)?.let { AppHolder.model.findQuizCategoryByID(it) }
        root = FrameLayout(this)
        setContentView(root)
        startChallenge()
    }

    /** Starts the same quiz (or survival game) again from its first question. */
    fun retry() {
        startChallenge()
    }

    fun backToTop() {
        AppActions.openStudyScreen(this)
    }

    private fun startChallenge() {
        // Cancels a pending timeout of the previous run before the challenge is replaced.
        root.removeCallbacks(timeOver)
        challenge = survivalCategory?.let { SurvivalChallenge(it) } ?: Challenge(QuizIntents.getQuiz(this, intent))
        challengeService = (challenge as? SurvivalChallenge)?.let { SurvivalChallengeService(it) }
        builder = ChallengeBuilder.build(this, challenge)
        challengeResultView = ChallengeResultView(this)
        root.removeAllViews()
        // Added in this order, so the challenge result lies over the question result, which lies
        // over the content.
        for (v in listOf(builder.content.view, builder.resultView.view, challengeResultView.view)) {
            root.addView(v, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        builder.content.onChallengeStart(challenge)
        builder.instruction?.takeIf { it.isShowInstruction }?.showInstructionDialog(this)
        showQuestion()
    }

    private fun showQuestion() {
        answered = false
        val question = challenge.currentQuestion
        builder.resultView.hide()
        builder.resultView.onSetQuestion(challenge, question)
        builder.content.setQuestion(challenge, question)
        AppHolder.style.challengeQuestionSoundResID().takeIf { it != 0 }?.let { GR.instance().oggSoundPlayer.play(it) }
        // A category with a challenge time gives each question that many seconds.
        val seconds = challenge.quizCategory.getChallengeTime()
        // Cleared first, so a question without a limit never resumes an old timer after a pause.
        timeOverAt = 0L
        if (seconds > 0) startTimer(seconds * 1000L)
    }

    private fun startTimer(millis: Long) {
        // Uptime, so a change of the wall clock does not move the timeout.
        timeOverAt = SystemClock.uptimeMillis() + millis
        root.postDelayed(timeOver, millis)
    }

    /** Records the answer and shows its result; only the first answer to a question counts. */
    fun showQuestionResult(userChoice: UserChoice) {
        // Once finished, for example from the pause dialog, late answers are dropped.
        if (answered || challenge.isFinished) return
        answered = true
        // The timeout is removed first, so it cannot fire while the result shows.
        root.removeCallbacks(timeOver)
        challenge.addUserChoice(userChoice)
        builder.content.onShowQuestionResult(challenge, userChoice)
        builder.resultView.show(challenge, userChoice)
    }

    /** Leaves the shown result for the next question, or for the challenge result after the last. */
    fun nextQuestion() {
        if (!answered) return
        builder.content.outQuestion()
        // False from goToNextQuestion means no question is left.
        if (challenge.goToNextQuestion()) showQuestion() else showChallengeResult()
    }

    private fun showChallengeResult() {
        builder.resultView.hide()
        try {
            // Both calls run only for a survival game; the result shows even when saving fails.
            challengeService?.save(this)
            challengeService?.submitScore(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        QuizApplication.getInstance().externalCollaborator.onChallengeResult(this, challenge)
        challengeResultView.show()
    }

    /**
     * Back during a game with a service (survival) pauses it: the service's dialog ends the game with the
     * result it has, or goes on with the same question and the time it had left. A plain quiz just closes.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val service = challengeService
        // Without a service, or once finished, back closes the screen as usual.
        if (service == null || challenge.isFinished) return super.onBackPressed()
        root.removeCallbacks(timeOver)
        // For example, a 30 s limit with 12 s gone leaves 18000 ms, restarted on dismiss.
        val left = timeOverAt - SystemClock.uptimeMillis()
        // Dismissal follows either button; after the positive one the game is finished, so the
        // timer stays off.
        AlertDialog.Builder(this)
            .setTitle(service.pauseTitleResID)
            .setMessage(service.pauseMessageResID)
            .setPositiveButton(service.pauseActionResID) { _, _ ->
                builder.content.outQuestion()
                // Finished before the result, so late answers and the timer restart are refused.
                challenge.finish()
                showChallengeResult()
            }
            .setNegativeButton(R.string.qk_cancel, null)
            .setOnDismissListener { if (!answered && !challenge.isFinished && timeOverAt > 0) startTimer(left) }
            .show()
    }

    override fun onDestroy() {
        // Removes the pending timeout, so it cannot run after the activity is gone.
        root.removeCallbacks(timeOver)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SURVIVAL_CATEGORY_ID = "jp.co.renmeto.quiz_kit.survival_category_id"
    }
}
