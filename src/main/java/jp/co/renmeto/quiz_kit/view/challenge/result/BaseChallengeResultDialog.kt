/*
 * Base result dialog for a finished challenge. setResultArguments fills the argument Bundle from
 * the activity, and onCreateView inflates the subclass layout, passes the arguments to bindScores
 * and wires the optional close button. When the dialog is destroyed, the external collaborator is
 * notified that the interstitial has gone, unless the activity is only being recreated for a
 * configuration change or the host is not a ChallengeActivity.
 */
package jp.co.renmeto.quiz_kit.view.challenge.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity

/**
 * Result dialog of a finished challenge. Its arguments: "resultImageResID" (0 for none),
 * "answerKinds" (AnswerKind.intValue per answer) and, with a sub-score, "subScoreHTML".
 */
abstract class BaseChallengeResultDialog : DialogFragment() {
    abstract fun getLayoutResId(): Int

    /**
     * Called from onCreateView with the fragment's arguments, which are null if setResultArguments
     * was never called.
     */
    abstract fun bindScores(view: View, arguments: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)
        bindScores(view, arguments)
        // The close button is optional; a layout without it simply has no close action.
        view.findViewById<View>(R.id.qk_close_button)?.setOnClickListener { dismiss() }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // With any other host activity, nothing is notified.
        val activity = activity as? ChallengeActivity ?: return
        // Skipped while the activity is changing configuration, so a rotation does not count as
        // closing the result.
        if (!activity.isChangingConfigurations) {
            QuizApplication.getInstance().externalCollaborator.onChallengeResultInterstitialDestroy(activity, activity.challenge)
        }
    }

    companion object {
        fun setResultArguments(dialog: BaseChallengeResultDialog, activity: ChallengeActivity) {
            val challenge = activity.challenge
            val service = activity.challengeService
            dialog.arguments = Bundle().apply {
                // The service's image takes precedence; without a service the style picks one for
                // the challenge.
                putInt("resultImageResID", service?.challengeResultImageResID ?: AppHolder.style.challengeResultImageResourceID(challenge))
                // One int per user choice, in the challenge's answer order.
                putIntArray("answerKinds", challenge.userChoices.map { it.answerKind.intValue }.toIntArray())
                // The key is absent when there is no service or no sub-score, so bindScores must
                // handle it missing.
                if (service != null && service.hasSubScore()) putString("subScoreHTML", service.getSubScoreHTML(activity))
            }
        }
    }
}
