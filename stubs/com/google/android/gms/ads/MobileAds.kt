// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

import android.content.Context

/**
 * Keeps the settings it is given; nothing is downloaded.
 */
object MobileAds {
    private var configuration = RequestConfiguration()
    private var volume = 1.0f
    private var muted = false

    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration {
        return configuration
    }

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        configuration = requestConfiguration
    }

    @JvmStatic
    fun getAppVolume(): Float {
        return volume
    }

    @JvmStatic
    fun setAppVolume(volume: Float) {
        this.volume = volume
    }

    @JvmStatic
    fun isAppMuted(): Boolean {
        return muted
    }

    @JvmStatic
    fun setAppMuted(muted: Boolean) {
        this.muted = muted
    }
}
