package helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import app.util.getPackageInfoCompat
import jp.co.renmeto.app_kit.ShareType

/**
 * Starting other screens and apps, with the checks they need.
 */
object ActivityHelper {

    /**
     * activeNetworkInfo is deprecated but still answers; with no active network it is null, which
     * counts as unavailable.
     */
    @Suppress("deprecation")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * An unknown package makes getPackageInfoCompat throw NameNotFoundException, which means not
     * installed.
     */
    fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfoCompat(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Starts the app's launcher screen. When the app cannot be launched, its store page opens if
     * openStoreIfNotLaunchable is true.
     *
     * @return true when the app started
     */
    fun launchApp(context: Context, packageName: String, openStoreIfNotLaunchable: Boolean): Boolean {
        // Null when the package is not installed or has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        // Returns true only when an activity was actually started.
        if (intent != null && startActivity(context, intent)) return true
        if (openStoreIfNotLaunchable) openPackagePage(context, packageName)
        return false
    }

    /** Opens the package's store page, in the store app or else on the web. */
    fun openPackagePage(context: Context, packageName: String) {
        // The market: scheme needs a store app to handle it; without one the web page opens.
        if (!startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))) {
            startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /**
     * Like startIntent, but nothing happens when no app handles the intent.
     *
     * @return false when no app handled the intent
     */
    fun startActivity(context: Context, intent: Intent): Boolean {
        return try {
            startIntent(context, intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Always starts from an activity, so startIntent adds no new-task flag.
     */
    fun openIntent(activity: Activity, intent: Intent): Boolean = startActivity(activity, intent)

    /**
     * Starts the intent, from outside an activity in a new task.
     *
     * @throws ActivityNotFoundException when no app handles the intent
     */
    fun startIntent(context: Context, intent: Intent) {
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own intent.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Hands the message to the system share sheet titled title. The app shares no stream.
     */
    fun share(activity: Activity, shareType: ShareType, title: String, message: String, stream: Uri?) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, message)
        // Each ShareType needs its own branch here.
        when (shareType) {
            ShareType.Others -> startActivity(activity, Intent.createChooser(send, title))
        }
    }
}
