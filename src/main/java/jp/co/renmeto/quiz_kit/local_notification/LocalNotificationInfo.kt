package jp.co.renmeto.quiz_kit.local_notification

import android.content.Intent

/**
 * One local notification: its text, and what a tap opens (a quiz, or a dialog with a link).
 * The quiz target uses the same extras as QuizIntents.
 */
data class LocalNotificationInfo(
    val id: String,
    val title: String = "",
    val message: String = "",
    val quizCategoryId: String = "",
    val quizId: String = "",
    val showsDialog: Boolean = false,
    val positiveButtonTitle: String = "",
    val negativeButtonTitle: String = "",
    val url: String = "",
    val appPackageName: String = ""
) {
    /** Request code and notification id; one per notification id. */
    val requestCode: Int get() = id.hashCode()

    /**
     * Every field is written, empty ones included, so fromIntent reads back an equal info.
     */
    fun putTo(intent: Intent): Intent = intent
        .putExtra(KEY_ID, id)
        .putExtra(KEY_TITLE, title)
        .putExtra(KEY_MESSAGE, message)
        .putExtra(KEY_QUIZ_CATEGORY_ID, quizCategoryId)
        .putExtra(KEY_QUIZ_ID, quizId)
        .putExtra(KEY_SHOWS_DIALOG, showsDialog)
        .putExtra(KEY_POSITIVE, positiveButtonTitle)
        .putExtra(KEY_NEGATIVE, negativeButtonTitle)
        .putExtra(KEY_URL, url)
        .putExtra(KEY_PACKAGE, appPackageName)

    companion object {
        // All keys except the two quiz keys start with this prefix, so they do not clash with
        // other extras.
        private const val PREFIX = "jp.co.renmeto.quiz_kit.local_notification."
        private const val KEY_ID = PREFIX + "id"
        private const val KEY_TITLE = PREFIX + "title"
        private const val KEY_MESSAGE = PREFIX + "message"
        // These two keys have no prefix. Renaming them breaks the match with QuizIntents.
        private const val KEY_QUIZ_CATEGORY_ID = "jp.co.renmeto.quiz_kit.quiz_category_id"
        private const val KEY_QUIZ_ID = "jp.co.renmeto.quiz_kit.quiz_id"
        private const val KEY_SHOWS_DIALOG = PREFIX + "shows_dialog"
        private const val KEY_POSITIVE = PREFIX + "positive_button_title"
        private const val KEY_NEGATIVE = PREFIX + "negative_button_title"
        private const val KEY_URL = PREFIX + "url"
        private const val KEY_PACKAGE = PREFIX + "app_package_name"

        /** Null when the intent does not come from a local notification. */
        fun fromIntent(intent: Intent): LocalNotificationInfo? {
            // KEY_ID is the marker. A quiz intent carries the quiz keys too, but without the id
            // nothing is read.
            val id = intent.getStringExtra(KEY_ID) ?: return null
            // A missing string reads as empty and a missing flag as false, the same as the
            // constructor defaults.
            return LocalNotificationInfo(
                id,
                intent.getStringExtra(KEY_TITLE).orEmpty(),
                intent.getStringExtra(KEY_MESSAGE).orEmpty(),
                intent.getStringExtra(KEY_QUIZ_CATEGORY_ID).orEmpty(),
                intent.getStringExtra(KEY_QUIZ_ID).orEmpty(),
                intent.getBooleanExtra(KEY_SHOWS_DIALOG, false),
                intent.getStringExtra(KEY_POSITIVE).orEmpty(),
                intent.getStringExtra(KEY_NEGATIVE).orEmpty(),
                intent.getStringExtra(KEY_URL).orEmpty(),
                intent.getStringExtra(KEY_PACKAGE).orEmpty()
            )
        }

        /** Drops the marker, so a screen rebuilt with the same intent does not run it again. */
        fun clear(intent: Intent) {
            // Only the id is removed. The other extras stay, but fromIntent ignores them once the
            // id is gone.
            intent.removeExtra(KEY_ID)
        }
    }
}
