/*
 * Fills a quiz result dialog from a result Bundle and from the app-wide model. Factory.create
 * stores the challenge activity's results as arguments. bindScores then reads them to show a
 * result icon, a row of per-question marks and an optional HTML sub-score. The progress line is
 * taken from AppHolder.model instead.
 */
package app.ads

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.quiz.util.AppHolder

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.style.shooter.R
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcHelper
import jp.co.renmeto.quiz_kit.view.challenge.result.BaseChallengeResultDialog

class ChallengeResultInterstitial : BaseChallengeResultDialog() {
    /**
     * progressPercent truncates the cleared share to an integer, subtracts one, clamps to 0..99
     * and adds one, so the result stays in 1..100. For example, 3 of 10 gives 30, then 29, then 30
     * again; 0 cleared or 0 questions gives 1; 10 of 10 gives 100.
     */
    private inner class ScoreSummary(
        /** クリア済みの問題数 */
        val clearedCount: Int, questionsCount: Int
    ) {
        /** 全問題に対するクリア率。0-99の値で算出し、[1,100]の範囲で出力する */
        val progressPercent: Int = (if (questionsCount == 0 || clearedCount == 0) 0
        else (100.0 / questionsCount * clearedCount).toInt()
                ).minus(1).coerceAtLeast(0).coerceAtMost(99) + 1

    }

    companion object Factory {
        fun create(activity: ChallengeActivity?): ChallengeResultInterstitial {
            val dialog = ChallengeResultInterstitial()
            // The !! throws a NullPointerException when activity is null, so callers must pass a
            // non-null activity.
            BaseChallengeResultDialog.setResultArguments(dialog, activity = activity!!)
            return dialog
        }
    }

    override fun getLayoutResId(): Int = R.layout.qk_shooter_challenge_result_interstitial
    override fun bindScores(view: View, arguments: Bundle?) {
        // 結果アイコンの表示
        val resultIconView: ImageView = view.findViewById(R.id.qk_challenge_result_quiz_result_icon)
        // An id of 0, whether it was stored or is missing, hides the icon with GONE so it takes no
        // space.
        val resultIconResId = arguments?.getInt("resultImageResID", 0) ?: 0
        if (resultIconResId != 0) {
            resultIconView.setImageResource(resultIconResId)
            resultIconView.visibility = View.VISIBLE
        } else {
            resultIconView.visibility = View.GONE
        }

        // 正誤表示の追加
        val llQuestionResults: LinearLayout =
            view.findViewById(R.id.qk_challenge_result_question_results)
        arguments?.run {
            getIntArray("answerKinds")?.run {
                // Each icon gets zero width and a layout weight of 1/size, so the marks share the
                // row equally. The size is taken as 1 for an empty array, where the loop adds
                // nothing anyway.
                val width =
                    1.0f / if (isNotEmpty()) size else 1
                for (k in this) {
                    val ivIcon = ImageView(llQuestionResults.context)
                    ivIcon.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, width)
                    // Only an answer kind equal to MARU's int value shows the on mark; every other
                    // value shows the off mark.
                    ivIcon.setImageResource(
                        if (AnswerKind.MARU.intValue == k) R.drawable.qk_shooter_challenge_result_mark_on else R.drawable.qk_shooter_challenge_result_mark_off
                    )
                    llQuestionResults.addView(ivIcon)
                }
            }
        }

        // 本人成績の表示
        val scoreSummary: ScoreSummary = ScoreSummary(
            AppHolder.model.clearedQuestionsCount, AppHolder.model.questionsCount
        )
        view.findViewById<TextView>(R.id.qk_challenge_result_current_status).text = view.context.getString(
            R.string.qk_quiz_resutl_user_status,scoreSummary.progressPercent,scoreSummary.clearedCount)
        val subScore = view.findViewById<TextView>(R.id.qk_challenge_result_record)
        // Visibility follows whether the key is present, not its value: a key holding null still
        // shows the view, with text built from an empty string.
        if (arguments?.containsKey("subScoreHTML") == true) {
            val subScoreHTML = arguments?.getString("subScoreHTML")
            subScore.text = HtmlMcHelper.toSpanned(subScoreHTML ?: "")
            subScore.visibility = View.VISIBLE
        } else {
            subScore.visibility = View.GONE
        }
    }
}
