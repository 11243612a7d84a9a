/*
 * Collects one-shot UI actions for quiz screens: opening the privacy policy, switching to the
 * study screen, sharing the app, sending an inquiry and showing simple alerts. Several actions
 * read AppHolder.app, so AppHolder.init must have run first, or the lateinit access throws. The
 * privacy policy URL is built only in getPrivacyPolicyUrl and is reached either through a custom
 * tab or through a plain ACTION_VIEW intent. Dialog buttons route through private handlers that
 * receive the dialog and the button index from the click listener.
 */
package app.quiz.util

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import helper.ActivityHelper
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.app_kit.ad.AdNetwork
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import links.QuizLinks

object AppActions {
    /**
     * Runs from the inquiry dialog's positive button and builds the inquiry for the given
     * question, which may be null, before sending it from the activity.
     */
    private fun sendInquiryMail(activity: FragmentActivity, question: Question?, di: DialogInterface, i: Int) {
        QuizLinks.createInquiry(activity, question).send(activity)
    }

    private fun onOpenPolicyClicked(activity: Activity, di: DialogInterface, i: Int) {
        openPrivacyPolicyInBrowser(activity)
    }

    /**
     * Appends the bundle ID and version as query parameters, for example base U, bundle ID B and
     * version V give "U?app_id=B&version=V". The separator here is always "?", unlike
     * openCustomTab, which checks for an existing query.
     */
    fun getPrivacyPolicyUrl(context: Context): String {
        val url = context.getString(R.string.qk_developer_privacy_policy_url)
        val app = AppHolder.app
        val version = QuizLinks.getVersionName("")
        return String.format("%s?app_id=%s&version=%s", url, app.bundleID, version)
    }

    /**
     * The study activity class comes from the app type, and finish() takes the caller off the back
     * stack, so Back does not return to it.
     */
    fun openStudyScreen(activity: Activity) {
        val intent = Intent(activity, AppHolder.app.appType.studyActivityClass())
        activity.startActivity(intent)
        activity.finish()
    }

    fun showInquiryDialog(activity: FragmentActivity, question: Question?) {
        AlertDialog.Builder(activity).setMessage(R.string.qk_mail_inquiry_ask).setPositiveButton(R.string.qk_yes) { dialog, which ->
            sendInquiryMail(activity, question, dialog, which)
        }.setNegativeButton(R.string.qk_no, null).show()
    }

    /**
     * カスタムタブを開く
     * @param context　コンテキスト
     * @param url 開くURL
     * @param setAppId URLにアプリIDを自動で付与するか
     * @return 成功時はtrue、失敗時はfalse
     */
    fun openCustomTab(context: Context, url: String, setAppId: Boolean = false): Boolean {
        // A blank URL fails at once, returning false without showing a toast.
        if (url.isBlank()) {
            return false
        }
        try {
            val intent = CustomTabsIntent.Builder().setShowTitle(true).build()
            // Pinning the browser package means a device without it throws
            // ActivityNotFoundException from launchUrl, which the catch below turns into a toast
            // and false.
            intent.intent.setPackage("com.android.chrome")
            var newUrl = url
            // app_id is added only when requested and the URL contains "http"; "&" is used if a
            // "?" is already present, so "…/a?x=1" becomes "…/a?x=1&app_id=<bundleID>".
            if (setAppId && url.contains("http")) {
                newUrl += ((if (url.contains("?")) "&" else "?") + "app_id=" + AppHolder.app.bundleID)
            }
            intent.launchUrl(context, Uri.parse(newUrl))
            // Reached only after launchUrl returned without throwing, so this AdNetwork flag is
            // not set when the tab fails to open.
            AdNetwork.setPassingAppOpenAd(true)
            return true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.qk_error_google_chrome_not_installed, Toast.LENGTH_LONG).show()
            return false
        }
    }

    fun showPrivacyPolicyAlert(activity: Activity) {
        // A blank alert title turns the confirmation off, and the policy then opens straight away
        // in the browser.
        if (activity.getString(R.string.qk_settings_privacy_policy_alert_title).isNotBlank()) {
            AlertDialog.Builder(activity).setTitle(R.string.qk_settings_privacy_policy_alert_title).setMessage(R.string.qk_settings_privacy_policy_alert_message).setPositiveButton(activity.getString(R.string.qk_open)) { dialog, which ->
                onOpenPolicyClicked(activity, dialog, which)
            }.setNegativeButton(activity.getString(R.string.qk_cancel), null).show()
        } else {
            openPrivacyPolicyInBrowser(activity)
        }
    }

    /**
     * Goes through a custom tab rather than ACTION_VIEW, and the Boolean result of openCustomTab
     * is discarded.
     */
    fun openPrivacyPolicy(activity: Activity) {
        openCustomTab(activity, getPrivacyPolicyUrl(activity))
    }

    fun openPrivacyPolicyInBrowser(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getPrivacyPolicyUrl(activity)))
        ActivityHelper.openIntent(activity, intent)
    }

    fun showMessageDialog(activity: Activity, titleId: Int, messageId: Int) {
        AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId).setPositiveButton(activity.getString(R.string.qk_ok), null).show()
    }

    /**
     * アプリ共有のダイアログを開くためのヘルパーメソッドです。
     *
     * @param activity アプリ共有画面を呼び出すアクティビティ
     */
    fun shareApp(activity: Activity) {
        // The app name is formatted into the share template, passed through getShareAppMessage and
        // then shared with ShareType.Others under the share title.
        ActivityHelper.share(activity, ShareType.Others, activity.getString(R.string.qk_finish_interstitial_share_title), AppHolder.app.getShareAppMessage(activity, String.format(activity.getString(R.string.qk_finish_interstitial_share), activity.getString(R.string.qk_app_name))), null)
    }
}
