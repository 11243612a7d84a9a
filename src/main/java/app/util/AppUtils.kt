/*
 * Holds small shared helpers: file-name trimming, small-kana checks, one-time flags in
 * SharedPreferences, paired list shuffling and megabyte formatting.
 */
package app.util

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import java.util.Collections
import kotlin.random.Random

object AppUtils {

    /**
     * Only the last dot counts: "a.b.txt" becomes "a.b", ".bashrc" becomes "", and a name with no
     * dot is returned unchanged.
     */
    @JvmStatic
    fun stripExtension(fileName: String): String {
        var string = fileName
        val extIndex = string.lastIndexOf(".")
        if (extIndex != -1) {
            string = string.substring(0, extIndex)
        }
        return string
    }

    fun isSmallKana(c: Char): Boolean {
        // ぁぃぅぇぉっゃゅょゎ
        return c == '\u3041' || c == '\u3043' || c == '\u3045' || c == '\u3047' || c == '\u3049' ||
                c == '\u3063' || c == '\u3083' || c == '\u3085' || c == '\u3087' || c == '\u308E'
    }

    /**
     * Returns true if the key was already set; otherwise it sets the key and returns false, so the
     * first caller alone sees false. apply writes the value asynchronously.
     */
    fun checkAndMarkShown(key: String, pref: SharedPreferences = AppHolder.model.pref): Boolean {
        if (pref.getBoolean(key, false)) {
            return true;
        }
        // 表示済みにする
        val edit = pref.edit()
        edit.putBoolean(key, true)
        edit.apply()

        return false;
    }

    /**
     * A blank message returns before the key is touched, so nothing is marked as shown; the key is
     * set right after the dialog is shown.
     */
    fun showOnceDialog(context: Context, messageId: Int, key: String) {
        val message = context.getString(messageId)
        if (message.isNullOrBlank()) {
            return
        }

        val pref= AppHolder.model.pref;
        if (pref.getBoolean(key, false)) {
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.qk_ok, null)
        builder.show()

        val edit = pref.edit()
        edit.putBoolean(key, true)
        edit.apply()
    }

    /**
     * Runs a Fisher–Yates shuffle with the same swap indices on both lists, so elements at equal
     * positions stay paired; only the first minSize entries move. Both lists must be mutable at
     * runtime.
     */
    fun shuffleLists(list1: List<*>, list2: List<*>) {
        val minSize = list1.size.coerceAtMost(list2.size)
        for (i in minSize downTo 2 ) {
            val r = Random.nextInt(i)
            Collections.swap(list1, i - 1, r)
            Collections.swap(list2, i - 1, r)
        }
    }

    val random: Random = Random(System.nanoTime());

    /**
     * Truncates rather than rounds: 1,572,864 bytes gives 1536 KB, then 1 MB with a digit of
     * 512*10/1024 = 5, so "1.5MB".
     */
    fun formatMegabytes(bytes: Long): String {
        val kilobytes: Long = (bytes / 1024L)
        val megaBytes = kilobytes / 1024L
        // first decimal digit of the megabyte value
        val decimalLittle = (kilobytes % 1024L) * 10L / 1024L;
        return "${megaBytes}.${decimalLittle}MB"
    }
}
