// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

import android.content.Context

/**
 * A banner size in dp.
 */
class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerSize(context: Context, width: Int): AdSize {
            // These heights are fixed; the real SDK measures the device.
            return AdSize(width, if (width >= 728) 90 else 50)
        }
    }
}
