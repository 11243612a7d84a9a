package collaborator

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge

/**
 * Store- and distribution-specific hooks that the app calls at launch, on results and from its
 * review and more-apps buttons.
 */
interface ExternalCollaborator {
    /**
     * Only init takes just a context. The lifecycle hooks take the calling activity.
     */
    fun init(context: Context)

    fun onCreateAtSplash(context: Context, caller: FragmentActivity)

    fun onCreateAtStudy(context: Context, caller: FragmentActivity)

    /**
     * onStart, onResume and onPause follow the calling activity's lifecycle methods of the same
     * names.
     */
    fun onStart(caller: Activity)

    fun onResume(caller: Activity)

    fun onPause(caller: Activity)

    fun onChallengeResult(context: Context, challenge: Challenge)

    fun onChallengeResultInterstitialDestroy(activity: FragmentActivity, challenge: Challenge)

    fun openMoreApplications(context: Context)

    fun openReviewDialog(activity: FragmentActivity)

    fun finish(context: Context)
}
