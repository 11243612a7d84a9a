// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

import android.content.Context

/**
 * Keeps the request configuration it is given; nothing is downloaded or played.
 */
object MobileAds {
    private var configuration = RequestConfiguration()

    /**
     * Does nothing here; the real call starts the SDK.
     */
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
    fun setAppVolume(volume: Float) {
    }

    @JvmStatic
    fun setAppMuted(muted: Boolean) {
    }
}
