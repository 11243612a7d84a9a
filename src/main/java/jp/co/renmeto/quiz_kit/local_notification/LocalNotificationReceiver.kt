/*
 * Turns a broadcast that carries LocalNotificationInfo extras into a posted notification whose tap
 * reopens the study screen with the same extras. The id's requestCode ties the alarm, the
 * notification and its tap intent together.
 */
package jp.co.renmeto.quiz_kit.local_notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R

/**
 * Posts the notification that an alarm of LocalNotificationService carries. A tap starts the root
 * study screen afresh with the notification's extras, where LocalNotificationHandler runs them.
 */
class LocalNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the id extra is ignored, so nothing is posted.
        val info = LocalNotificationInfo.fromIntent(intent) ?: return
        val manager = context.getSystemService(NotificationManager::class.java)
        val appName = context.getString(R.string.qk_app_name)
        // Channels exist only from Android O. Creating the channel again on each alarm with the
        // same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = info.putTo(Intent(context, AppHolder.app.appType.studyActivityClass()))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.qk_app_icon)
            .setContentTitle(info.title.ifBlank { appName })
            .setContentText(info.message)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, info.requestCode, open,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()
        // This uses the same requestCode as the PendingIntent. A later notification with the same
        // id replaces this one, and FLAG_UPDATE_CURRENT refreshes its tap extras.
        manager.notify(info.requestCode, notification)
    }

    companion object {
        private const val CHANNEL_ID = "qk_local_notification"
    }
}
