package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import helper.ActivityHelper
import jp.co.renmeto.quiz_kit.R

/**
 * Web links in question pages. They never load inside the question; with the feature on they
 * open in the browser, otherwise they are blocked.
 */
object ExternalDomainOpenFeature {
    /** @return true when the URL was opened outside or blocked, so the page must not load it */
    fun openExternalDomainURL(context: Context, url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        // Non-web schemes give false, so the page handles them itself.
        if (scheme != "http" && scheme != "https") return false
        // With the feature off, the link is still reported as handled, which blocks it.
        if (context.resources.getBoolean(R.bool.qk_feature_external_domain_open_enabled)) {
            ActivityHelper.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        return true
    }
}
