package jp.co.renmeto.quiz_kit.view.challenge.result

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.quiz.util.AppHolder
import app.quizintent.QuestionGalleryIntents
import jp.co.renmeto.app_kit.ad.AdService
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcHelper
import jp.co.renmeto.quiz_kit.view.kanjikaki.GalleryKanjiKakiQuestionsActivity

/**
 * The screen after the last question: title, score, retry and back-to-top buttons. Showing it
 * hands the activity to the style's promoter (the result dialog).
 */
class ChallengeResultView(private val activity: ChallengeActivity) {
    interface ChallengeResultPromoter {
        fun promote(activity: ChallengeActivity)
    }

    /**
     * Starts GONE and is shown by show(). Being clickable, it keeps taps from reaching the
     * question views beneath it.
     */
    val view = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        isClickable = true
        visibility = View.GONE
    }
    private val titleView = TextView(activity).apply { gravity = Gravity.CENTER; textSize = 22f }
    private val scoreView = TextView(activity).apply { gravity = Gravity.CENTER; textSize = 28f }
    /** A service's play (survival) lists its missed questions; each opens the play's gallery at it. */
    private val wrongQuestionsView = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    /** Set once Retry shows the ad: a show that fails then starts the new round, as a close does. */
    private var retryAdShown = false
    /** A result with a retry ad loads the WALL spot's ad; Retry shows it when ready and starts the new round when it closes. */
    private val retryAd: AdService? = AppHolder.adManager.challengeWallAdSpot
        .takeIf { it.enabled && activity.challengeService?.hasRetryAd() == true }?.createAdService(activity)?.apply {
            addListener(object : AdService.Listener {
                // Closing the ad starts the new round.
                override fun onAdClosed(adService: AdService) = this@ChallengeResultView.activity.retry()
                override fun onAdFailedToLoad(adService: AdService, code: Int, message: String) {
                    // A load failure while the ad is only being preloaded does nothing. Retry then
                    // starts the round directly because the ad is not ready.
                    if (retryAdShown) this@ChallengeResultView.activity.retry()
                }
            })
        }
    private val retryButton = Button(activity).apply {
        setText(R.string.qk_challenge_play_retry)
        // With no ad, or an ad not yet ready, the round starts at once. Otherwise the ad is shown
        // and the round starts when it closes.
        setOnClickListener { retryAd?.takeIf { it.isReady() }?.also { retryAdShown = true }?.show() ?: activity.retry() }
    }
    private val topButton = Button(activity).apply {
        setText(R.string.qk_challenge_play_goto_top)
        setOnClickListener { activity.backToTop() }
    }

    init {
        // Top to bottom: title, missed questions, score, retry, back to top.
        listOf(titleView, wrongQuestionsView, scoreView, retryButton, topButton).forEach { view.addView(it) }
    }

    fun show() {
        val challenge = activity.challenge
        val service = activity.challengeService
        // A title resource ID of 0 means none, so the challenge name is used.
        titleView.text = if (service != null && service.challengeResultTitleResID != 0) activity.getString(service.challengeResultTitleResID) else challenge.getName(activity)
        scoreView.text = HtmlMcHelper.toSpanned(service?.getScoreHTML(activity)
            ?: activity.getString(R.string.qk_challenge_play_score, challenge.maruCount, challenge.userChoices.size))
        // show() can run once per round. Clearing first keeps buttons from earlier rounds from
        // piling up.
        wrongQuestionsView.removeAllViews()
        // Only a service's play lists its missed questions. Every answer other than MARU gets a
        // button.
        service?.challenge?.userChoices?.filter { it.answerKind != AnswerKind.MARU }?.forEach { choice ->
            wrongQuestionsView.addView(Button(activity).apply {
                text = choice.question.description
                setOnClickListener {
                    activity.startActivity(QuestionGalleryIntents.createChallengeIntent(activity,
                        Intent(activity, GalleryKanjiKakiQuestionsActivity::class.java), service, choice.question))
                }
            })
        }
        // No service, or a service returning true, shows the button. The check is != false, so
        // null counts as shown.
        retryButton.visibility = if (service?.hasRetryButton() != false) View.VISIBLE else View.GONE
        topButton.visibility = if (service?.hasGotoTopButton() != false) View.VISIBLE else View.GONE
        view.visibility = View.VISIBLE
        // Reset for each showing, so a failed preload of this round does not start a retry.
        retryAdShown = false
        retryAd?.load(activity)
        // Runs after the view is visible, so the dialog opens over the result.
        AppHolder.style.challengeResultInterstitialPromoter().promote(activity)
    }
}
