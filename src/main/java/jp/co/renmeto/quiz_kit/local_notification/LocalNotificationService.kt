package jp.co.renmeto.quiz_kit.local_notification

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import jp.co.renmeto.quiz_kit.R

/**
 * Sets alarms that make the poster named by R.string.qk_local_notificatoin_sevice_class_name post
 * a notification. A blank name turns local notifications off.
 */
class LocalNotificationService(private val context: Context) {

    /**
     * Returns false and schedules nothing when local notifications are off. The class name is
     * looked up in this app's package. The same info id gives an equal pending intent, so its
     * earlier alarm is replaced.
     */
    fun schedule(info: LocalNotificationInfo, timeMillis: Long): Boolean {
        val className = context.getString(R.string.qk_local_notificatoin_sevice_class_name)
        if (className.isBlank()) return false
        val intent = info.putTo(Intent().setClassName(context, className))
        val pendingIntent = PendingIntent.getBroadcast(
            context, info.requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // set is inexact: the system may deliver the alarm later. RTC_WAKEUP wakes the device at
        // that wall-clock time.
        context.getSystemService(AlarmManager::class.java).set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent)
        return true
    }

    /**
     * The root screen closed: a reminder opening it again is set the configured hours later
     * (0 hours: none). A later call replaces a reminder that has not fired yet.
     */
    fun onApplicationDestroy(activity: Activity) {
        val hours = activity.resources.getInteger(R.integer.qk_local_notification_reminder_hours)
        if (hours <= 0) return
        val info = LocalNotificationInfo(REMINDER_ID, message = activity.getString(R.string.qk_local_notification_reminder_message))
        // For 24 hours: 24 * 60 * 60 = 86,400 as an Int, then * 1000L = 86,400,000 ms as a Long.
        schedule(info, System.currentTimeMillis() + hours * 60 * 60 * 1000L)
    }

    companion object {
        private const val REMINDER_ID = "reminder"
    }
}
