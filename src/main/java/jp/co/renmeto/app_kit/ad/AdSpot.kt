package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

/**
 * One place for ads in the screens of targetActivityClass, served by adNetwork.
 * Its spot string is "<network name>:<spot id>", e.g. "AdMob:ca-app-pub-xxx/yyy"; an empty id gives a disabled spot.
 */
class AdSpot(
    val targetActivityClass: Class<out Activity>,
    val adNetwork: AdNetwork,
    val adType: AdType,
    val adInfo: AdInfo,
    val title: String,
    val description: String,
    val spotID: String
) {
    class InvalidAdSpotException(message: String) : Exception(message)

    /** The unit requested: the network's test unit in debug builds. */
    val environmentalSpotID: String
        get() = if (adNetwork.debug) adNetwork.testSpotIDWith(spotID, adType) else spotID

    /** Ads are on for the app (Ad.enabled), the spot has a unit and its network is enabled. */
    val enabled: Boolean
        get() = Ad.enabled && adNetwork.enabled && spotID.isNotEmpty()

    /** The same flag, as the native-ad cells read it. */
    val adEnabled: Boolean
        get() = enabled

    /**
     * The spot keeps no reference to what these calls return.
     */
    fun createAdService(activity: Activity): AdService = adNetwork.createAdService(activity, this)

    fun createAdView(activity: Activity): AdView = adNetwork.createAdView(activity, this)

    fun createNativeAdView(activity: Activity, layoutResId: Int): NativeAdView =
        adNetwork.createNativeAdView(activity, this, layoutResId)

    fun createAppOpenAd(application: Application): AdSupplier = adNetwork.createAppOpenAd(application, this)

    /**
     * For example "AdSpot(AdMob, BANNER, <id>, QKViewModelActivity)", for logs.
     */
    override fun toString(): String {
        return "AdSpot(${adNetwork.name}, $adType, $spotID, ${targetActivityClass.simpleName})"
    }

    companion object {
        @Throws(InvalidAdSpotException::class)
        fun createWithString(targetActivityClass: Class<out Activity>, adSpotInfoString: String, adType: AdType): AdSpot {
            // Only the first colon splits, so the id may itself hold colons.
            val separator = adSpotInfoString.indexOf(':')
            // A string with no colon throws. "AdMob:" gives an empty id, which yields a disabled
            // spot rather than an error.
            if (separator < 0) {
                throw InvalidAdSpotException("no network name in \"$adSpotInfoString\"")
            }
            val networkName = adSpotInfoString.substring(0, separator).trim()
            // The network must already be registered with Ad. AdManager registers AdMob before it
            // creates any spot.
            val adNetwork = Ad.getAdNetwork(networkName)
                ?: throw InvalidAdSpotException("network \"$networkName\" is not registered")
            val spotID = adSpotInfoString.substring(separator + 1).trim()
            // adInfo keeps the whole string, untrimmed.
            return adNetwork.createSpot(targetActivityClass, adType, AdInfo(networkName, adSpotInfoString), spotID)
        }
    }
}
