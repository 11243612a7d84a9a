/*
 * Keeps a process-wide registry of ad networks keyed by name and of ad spots grouped by the
 * activity class they target, and relays activity lifecycle events to both. For each event every
 * enabled network gets its activity-wide handler, and every spot whose target class matches the
 * activity gets its network's per-spot handler; spots of disabled networks are skipped. On create,
 * start and resume the network handlers run first and the spot handlers second. On pause, stop and
 * destroy the order is reversed, so spot teardown happens before network teardown. A network or
 * spot registered after an event does not receive that event.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.content.Context
import app.util.DebugLog

/**
 * ad manages AdNetwork.
 * AdView と AdService は AdNetwork から生成される.
 */
object Ad {
    /// Indicates whether Ad is enabled
    var enabled = false
    /**
     * Spots are appended per class in registration order. Matching uses isInstance, so an activity
     * that is an instance of several keys, such as its own class and a parent class, receives the
     * calls of every matching list.
     */
    private val adSpots = HashMap<Class<out Activity>, ArrayList<AdSpot>>()
    /**
     * Keyed by AdNetwork.name, so registering a second network with the same name replaces the
     * first.
     */
    private val adNetworksMap = HashMap<String, AdNetwork>()

    private fun catDebug(event: String, activity: Activity, adSpot: AdSpot){
        DebugLog.log("%s#%s for %s", activity.javaClass.simpleName, event, adSpot.toString())
    }

    fun activityOnCreate(activity: Activity){
        for (adNetwork in adNetworksMap.values) {
            if (adNetwork.enabled) {
                adNetwork.activityOnCreate(activity)
            }
        }

        for ((targetActivityClass, spots) in adSpots) {
            if(targetActivityClass.isInstance(activity)){
                for(adSpot in spots){
                    if(!adSpot.adNetwork.enabled) continue
                    adSpot.adNetwork.activityOnCreate(activity, adSpot)
                }
            }
        }
    }

    fun activityOnDestroy(activity: Activity){
        for ((targetActivityClass, spots) in adSpots) {
            if(targetActivityClass.isInstance(activity)){
                for(adSpot in spots){
                    if(!adSpot.adNetwork.enabled) continue
                    adSpot.adNetwork.activityOnDestroy(activity, adSpot)
                }
            }
        }

        for (adNetwork in adNetworksMap.values) {
            if (adNetwork.enabled) {
                adNetwork.activityOnDestroy(activity)
            }
        }
    }

    fun activityOnPause(activity: Activity){
        for ((targetActivityClass, spots) in adSpots) {
            if(targetActivityClass.isInstance(activity)){
                for(adSpot in spots){
                    if(!adSpot.adNetwork.enabled) continue
                    adSpot.adNetwork.activityOnPause(activity, adSpot)
                }
            }
        }

        for (adNetwork in adNetworksMap.values) {
            if (adNetwork.enabled) {
                adNetwork.activityOnPause(activity)
            }
        }
    }

    fun activityOnResume(activity: Activity){
        for (adNetwork in adNetworksMap.values) {
            if (adNetwork.enabled) {
                adNetwork.activityOnResume(activity)
            }
        }

        for ((targetActivityClass, spots) in adSpots) {
            if(targetActivityClass.isInstance(activity)){
                for(adSpot in spots){
                    if(!adSpot.adNetwork.enabled) continue
                    adSpot.adNetwork.activityOnResume(activity, adSpot)
                }
            }
        }
    }

    fun activityOnStart(activity: Activity){
        for (adNetwork in adNetworksMap.values) {
            if (adNetwork.enabled) {
                adNetwork.activityOnStart(activity)
            }
        }

        for ((targetActivityClass, spots) in adSpots) {
            if(targetActivityClass.isInstance(activity)){
                for(adSpot in spots){
                    if(!adSpot.adNetwork.enabled) continue
                    adSpot.adNetwork.activityOnStart(activity, adSpot)
                }
            }
        }
    }

    fun activityOnStop(activity: Activity){
        for ((targetActivityClass, spots) in adSpots) {
            if(targetActivityClass.isInstance(activity)){
                for(adSpot in spots){
                    if(!adSpot.adNetwork.enabled) continue
                    adSpot.adNetwork.activityOnStop(activity, adSpot)
                }
            }
        }

        for (adNetwork in adNetworksMap.values) {
            if (adNetwork.enabled) {
                adNetwork.activityOnStop(activity)
            }
        }
    }

    /**
     * Unlike the lifecycle relays, this reaches every registered network whether or not it is
     * enabled.
     */
    fun adSpotCreated(context: Context) {
        for (adNetwork in adNetworksMap.values) {
            adNetwork.onAdSpotCreated(context)
        }
    }

    /**
     * Null when no network was registered under that name.
     */
    fun getAdNetwork(key: String): AdNetwork? {
        return adNetworksMap[key]
    }

    /**
     * A live view of the map's values, so networks registered later also appear in it.
     */
    val adNetworks: Collection<AdNetwork>
        get() = adNetworksMap.values

    /**
     * @param adType specific AdService for AdType
     */
    @Throws(AdSpot.InvalidAdSpotException::class)
    fun registerAdSpot(targetActivityClass: Class<out Activity>, adSpotInfoString: String, adType: AdType): AdSpot {
        // If createWithString throws InvalidAdSpotException, the exception propagates before the
        // map is touched, so nothing is stored.
        val adSpot = AdSpot.createWithString(targetActivityClass, adSpotInfoString, adType)
        // The first spot for a class creates its list; later spots are appended, and lifecycle
        // calls reach them in that order.
        if(adSpots.containsKey(targetActivityClass)) {
            adSpots[targetActivityClass]?.add(adSpot)
        } else {
            val spots = ArrayList<AdSpot>()
            spots.add(adSpot)
            adSpots[targetActivityClass] = spots
        }
        return adSpot
    }

    fun registerNetwork(adNetwork: AdNetwork) {
        adNetworksMap[adNetwork.name] = adNetwork
        DebugLog.log("adNetwork %s registed", adNetwork.name)
    }
}
