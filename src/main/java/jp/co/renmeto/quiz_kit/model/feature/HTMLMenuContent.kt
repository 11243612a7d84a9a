package jp.co.renmeto.quiz_kit.model.feature

import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppActions

/**
 * A menu cell of the study screens that opens a web page or a page of the app's assets.
 */
class HTMLMenuContent(val name: String, val url: String) {

    /** Web pages open in a custom tab (which warns when Chrome is missing); asset pages open in the app. */
    fun open(activity: FragmentActivity) {
        // Any URL starting with "http", https included, goes to a custom tab; anything else is
        // taken as an asset path.
        if (url.startsWith("http")) {
            AppActions.openCustomTab(activity, url)
        } else {
            activity.startActivity(HTMLMenuContentActivity.createIntent(activity, name, url))
        }
    }
}
