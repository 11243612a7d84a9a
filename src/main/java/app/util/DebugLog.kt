/*
 * Provides logging entry points whose bodies do nothing, so calls have no effect.
 */
package app.util

import android.content.Context

object DebugLog {

    fun log(format: String, vararg args: Any) {
        // No-op.
    }

    fun logWithContext(context: Context, format: String, vararg args: Any) {
        // No-op.
    }

}
