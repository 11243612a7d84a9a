/*
 * Kinds of ad spot, which AdSpot passes to its network.
 */
package jp.co.renmeto.app_kit.ad

enum class AdType {
    BANNER, INTERSTITIAL, WALL, MOVIE_REWARD, NATIVE, APP_OPEN
}
