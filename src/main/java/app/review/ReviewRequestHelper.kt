package app.review

import android.content.Context
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import review.ReviewDialog

object ReviewRequestHelper {
    fun onAppLaunched(activity: FragmentActivity) {
        val count = incrementUseCount(activity)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val answered = prefs.getBoolean("review_service_is_rated", false) || prefs.getBoolean("review_service_is_declined", false)
        // Asks only when the count is exactly 2 and the dialog was not answered before, so the
        // second launch prompts and no later launch does.
        if (shouldAskForReview(count) && !answered) {
            showReviewDialog(activity)
        }
    }

    fun getUseCount(context: Context): Int {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getInt("review_service_use_count", 0)
    }

    /**
     * Reads, adds one and writes back without locking, so two calls at once can both store the
     * same count.
     */
    fun incrementUseCount(context: Context): Int {
        val count = getUseCount(context) + 1
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit { putInt("review_service_use_count", count) }
        return count
    }

    private fun shouldAskForReview(useCount: Int): Boolean {
        return useCount == 2
    }

    /**
     * Rating and declining are stored under separate keys; a launch reads them, and this does not,
     * so an opened dialog always shows.
     */
    fun showReviewDialog(activity: FragmentActivity) {
        val dialog = ReviewDialog()
        dialog.setYesClickListener {
            markRated(activity)
        }
        dialog.setNoClickListener {
            markDeclined(activity)
        }
        dialog.showReviewDialog(activity.supportFragmentManager)
    }

    private fun markRated(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit { putBoolean("review_service_is_rated", true) }
    }

    private fun markDeclined(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit { putBoolean("review_service_is_declined", true) }
    }
}
