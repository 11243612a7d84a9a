package jp.co.renmeto.quiz_kit.model.feature

import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppActions

/**
 * A menu cell of the study screens that opens a web page or a page of the app's assets.
 */
class HTMLMenuContent(val name: String, val url: String) {

    /** Web pages open in a custom tab; asset pages, and web pages without Chrome, open in the app. */
    fun open(activity: FragmentActivity) {
        if (url.startsWith("http") && AppActions.openCustomTab(activity, url)) return
        activity.startActivity(HTMLMenuContentActivity.createIntent(activity, name, url))
    }
}
