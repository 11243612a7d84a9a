package jp.co.renmeto.app_kit.ad

/** The interstitial ad: AdMobAdWall implements it (see AdMobAdNetwork.createAdService). */
typealias AdMobAdInterstitial = AdMobAdWall
