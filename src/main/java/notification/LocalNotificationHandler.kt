/*
 * Holds at most one pending local-notification action and runs it once a screen is ready.
 * setFromIntent parses an intent into a handler stored in the companion, and consumePending runs
 * that handler and then clears it. setup chains the two and clears the notification data from the
 * activity's intent in between. The action either opens a named quiz or shows a dialog whose
 * positive button opens a link.
 */
package notification

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import helper.ActivityHelper
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.local_notification.LocalNotificationInfo
import jp.co.renmeto.quiz_kit.model.challenge.quiz.DeepLinkQuiz
import jp.co.renmeto.quiz_kit.model.study.Quiz

class LocalNotificationHandler(private val info: LocalNotificationInfo) {
    /**
     * Makes handle act at most once per handler, even if it is called again.
     */
    private var handled: Boolean = false

    private fun handle(context: Context) {
        if (handled) return
        handled = true

        // A notification that names both a category and a quiz opens that quiz directly.
        if (info.quizCategoryId.isNotEmpty() && info.quizId.isNotEmpty()) {
            // If either id no longer matches a category or quiz, the notification is dropped
            // without falling back to the dialog.
            val category = AppHolder.model.findQuizCategoryByID(info.quizCategoryId) ?: return
            val quiz = category.quizzes.findQuizByID(info.quizId) ?: return
            openQuiz(context, quiz)
            return
        }

        // A notification without both ids and without the dialog flag does nothing.
        if (!info.showsDialog) return
        val builder = AlertDialog.Builder(context)
        if (info.title.isNotBlank()) {
            builder.setTitle(info.title)
        }

        builder.setMessage(info.message)
        builder.setPositiveButton(info.positiveButtonTitle) { _, _ ->
            openLink(context)
        }
        if (info.negativeButtonTitle.isNotBlank()) {
            // With a null listener, the negative button only closes the dialog.
            builder.setNegativeButton(info.negativeButtonTitle, null)
        }
        builder.show()
    }

    // Prefers launching the installed app, then the URL, then the app's own page.
    private fun openLink(context: Context) {
        if (info.url.isNotBlank()) {
            if (info.appPackageName.isNotBlank() && ActivityHelper.isInstalled(
                    context, info.appPackageName
                )
            ) {
                // When a url is set and the named app is installed, that app opens instead of the
                // url.
                ActivityHelper.launchApp(context, info.appPackageName, false)
                return
            }

            ActivityHelper.startActivity(
                context, Intent(Intent.ACTION_VIEW, Uri.parse(info.url))
            )
            return
        }
        // With no url, a package name opens that package's page; with neither, nothing happens.
        if (info.appPackageName.isNotBlank()) {
            ActivityHelper.openPackagePage(context, info.appPackageName)
            return
        }

    }

    private fun openQuiz(context: Context, quiz: Quiz) {
        QuizNavigator.start(context, DeepLinkQuiz(quiz))
    }

    companion object {
        /**
         * Setting current replaces any handler that has not yet been consumed.
         */
        var current: LocalNotificationHandler?
            get() = instance
            set(handler) {
                instance = handler
            }

        fun setFromIntent(intent: Intent?) {
            // Intents without extras, or ones LocalNotificationInfo.fromIntent rejects, leave
            // current unchanged.
            if (intent == null) {
                return
            }
            if (intent.extras == null) {
                return
            }

            val info: LocalNotificationInfo = LocalNotificationInfo.fromIntent(intent) ?: return
            current = LocalNotificationHandler(info)
        }

        /** Called by the root study screen: runs the action of the notification that opened it. */
        fun setup(activity: Activity) {
            setFromIntent(activity.intent)
            activity.intent?.let { LocalNotificationInfo.clear(it) }
            consumePending(activity)
        }

        /** Runs the pending notification action, if any, and clears it. */
        fun consumePending(context: Context) {
            if (current == null) {
                return
            }

            current?.handle(context)
            // Cleared after handling, so later consumePending calls do nothing until a new handler
            // is set.
            current = null
        }

        private var instance: LocalNotificationHandler? = null
    }
}
