// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

open class AdError(val code: Int, private val message: String) {
    /**
     * No getMessage() here, unlike the library's AdError.
     */
    override fun toString(): String {
        return "{ Code: $code, Message: $message }"
    }
}
