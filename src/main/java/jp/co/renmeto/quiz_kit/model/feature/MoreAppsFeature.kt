package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/** The developer's other apps, opened through the store collaborator. */
object MoreAppsFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_more_apps_enabled)

    /** The subject screen also gets a more-apps cell. */
    fun hasSubject(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_more_apps_has_subject)

    /**
     * screenNameParam goes to the tracker unchanged.
     */
    fun open(activity: FragmentActivity, pageName: String, screenNameParam: String) {
        // The page is tracked under "more_apps/<pageName>" before the store collaborator opens the
        // list.
        AppHolder.tracker.trackPage(activity, "more_apps/$pageName", screenNameParam)
        QuizApplication.getInstance().externalCollaborator.openMoreApplications(activity)
    }
}
