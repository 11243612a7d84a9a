package links

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppHolder
import helper.ActivityHelper
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/** Links the app sends out: the inquiry mail and the version parameter of web pages. */
object QuizLinks {
    /**
     * Holds a finished intent, so it can be built first and sent later from the given activity.
     */
    class Inquiry(private val intent: Intent) {
        fun send(activity: FragmentActivity) {
            ActivityHelper.openIntent(activity, intent)
        }
    }

    /** A mail to the developer with the app, version, device and (if any) question id in the body. */
    fun createInquiry(activity: FragmentActivity, question: Question?): Inquiry {
        val app = AppHolder.app
        // Each line ends in a line break. The question line is added only when a question is
        // given.
        val body = StringBuilder()
            .append("app: ").append(app.bundleID).append('\n')
            .append("version: ").append(getVersionName("")).append('\n')
            .append("device: ").append(Build.MODEL).append(" / Android ").append(Build.VERSION.RELEASE).append('\n')
        if (question != null) body.append("question: ").append(question.id).append('\n')
        // ACTION_SENDTO with a mailto: URI is handled only by mail apps. The address comes from a
        // string resource.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.qk_challenge_play_inquiry_mail)))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.qk_app_name))
            .putExtra(Intent.EXTRA_TEXT, body.toString())
        return Inquiry(intent)
    }

    /** The app's version name, followed by suffix. */
    fun getVersionName(suffix: String): String {
        val app = QuizApplication.getInstance()
        // A failed package lookup or a null versionName yields "" instead of throwing, so the
        // result is never null. For example, version "2.1" with suffix "-t" gives "2.1-t".
        val version = runCatching { app.packageManager.getPackageInfo(app.packageName, 0).versionName }.getOrNull() ?: ""
        return version + suffix
    }
}
