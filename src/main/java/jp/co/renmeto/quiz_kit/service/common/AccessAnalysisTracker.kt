package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import android.util.Log

/**
 * Records screens and events for access analysis, to the log under the tag "AccessAnalysis".
 */
class AccessAnalysisTracker {

    /** A page view, for example path "star_menu/award_certificate" with param "acquired". */
    fun trackPage(context: Context, path: String, param: String) {
        // An empty param logs the path alone, without "?".
        record(context, "page", if (param.isEmpty()) path else "$path?$param")
    }

    /** An event, for example category "house_ad" with label "challenge_list/top/a1/click". */
    fun trackEvent(context: Context, category: String, label: String) {
        record(context, "event", "$category/$label")
    }

    fun trackCustomEvent(context: Context, name: String) {
        record(context, "custom_event", name)
    }

    private fun record(context: Context, kind: String, text: String) {
        // Each line starts with the package name, e.g. "<package> page
        // star_menu/award_certificate?acquired".
        Log.i(TAG, "${context.packageName} $kind $text")
    }

    companion object {
        private const val TAG = "AccessAnalysis"
    }
}
