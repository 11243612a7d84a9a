package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.view.ViewGroup
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Multi-question (daimon) page: all questions of the challenge in one pager. When every one is
 * answered the choices are collected, and each question's result is then shown in turn.
 */
class DaimonHTMLMCViewHolder(challengeActivity: ChallengeActivity) :
    QuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_daimon_question_content, 0),
    DaimonHTMLMCSplitQuestionsView.SplitQuestionsViewHandler {
    /**
     * Answers come from this split view. The base class gets a choiceCount of 0, so it makes no
     * choice slots.
     */
    private val splitView = DaimonHTMLMCSplitQuestionsView(challengeActivity, null, 0, this)
    private val scope = MainScope()
    private val collected = HashMap<Question, UserChoice>()

    init {
        (view as ViewGroup).addView(splitView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        // Choices collected during an earlier challenge are dropped.
        collected.clear()
        splitView.loadChallenge(challenge)
    }

    override fun afterSetQuestion(question: Question) {
        // The page index is the question's position in collectAllQuestions. A question not found
        // there leaves the pager where it is.
        val at = challengeActivity.challenge.collectAllQuestions().indexOf(question)
        if (at >= 0) splitView.goToQuestion(at)
        // A collected answer for this question is shown as its result after the view settles. It
        // is removed, so each result shows only once.
        collected.remove(question)?.let { view.post { challengeActivity.showQuestionResult(it) } }
    }

    override fun onPagerHeightChanged(questionsView: DaimonHTMLMCSplitQuestionsView, height: Int) {
        // The pager keeps all the room it is given; the height only matters when it is larger.
        splitView.minimumHeight = height
    }

    override fun onAllQuestionsAnswered(questionsView: DaimonHTMLMCSplitQuestionsView) {
        scope.launch {
            // If collecting fails, nothing is stored and no result is shown.
            val choices = questionsView.collectUserChoices().getOrNull() ?: return@launch
            choices.forEach { collected[it.question] = it }
            // Only the current question's result shows now. The rest wait in collected until
            // afterSetQuestion reaches their question.
            question?.let { q -> collected.remove(q)?.let { challengeActivity.showQuestionResult(it) } }
        }
    }
}
