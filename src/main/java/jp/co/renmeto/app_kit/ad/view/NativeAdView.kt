package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

/**
 * A native ad of one ad spot, made by its AdNetwork; it shows the ad once load() has got it.
 */
abstract class NativeAdView(context: Context) : FrameLayout(context) {
    /**
     * The view stays empty until an ad arrives.
     */
    abstract fun load(activity: Activity)
}
