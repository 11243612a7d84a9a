package jp.co.renmeto.app_kit.ad

import android.app.Activity
import app.util.DebugLog

/**
 * A full-screen ad of one spot: load(), then show() when isReady(). Listeners hear what happens.
 */
abstract class AdService(val activity: Activity, val adSpot: AdSpot) {

    interface Listener {
        fun onAdLoaded(adService: AdService) {}
        fun onAdFailedToLoad(adService: AdService, code: Int, message: String) {}
        fun onAdOpened(adService: AdService) {}
        fun onAdClosed(adService: AdService) {}
        fun onAdRewarded(adService: AdService, type: String, amount: Int) {}
    }

    /**
     * Duplicates are kept, so a listener added twice hears each event twice.
     */
    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /**
     * adService が有効で show() が呼び出し可で true
     */
    open fun isReady(): Boolean = false

    /**
     * Subclasses call this for the debug log.
     */
    open fun load(activity: Activity) {
        DebugLog.log("%s load for %s", javaClass.simpleName, adSpot.toString())
    }

    /**
     * The shown implementations do nothing when no ad is held.
     */
    abstract fun show()

    // Listeners may remove themselves while being told, so each notification walks a copy.
    protected fun notifyOnAdLoaded() {
        listeners.toList().forEach { it.onAdLoaded(this) }
    }

    protected fun notifyOnAdFailedToLoad(code: Int, message: String) {
        listeners.toList().forEach { it.onAdFailedToLoad(this, code, message) }
    }

    protected fun notifyOnAdOpened() {
        listeners.toList().forEach { it.onAdOpened(this) }
    }

    protected fun notifyOnAdClosed() {
        listeners.toList().forEach { it.onAdClosed(this) }
    }

    protected fun notifyOnAdRewarded(type: String, amount: Int) {
        listeners.toList().forEach { it.onAdRewarded(this, type, amount) }
    }
}
