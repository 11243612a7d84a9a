package jp.co.renmeto.app_kit.ad

/**
 * The spot string an AdSpot was parsed from and the network name it names.
 */
class AdInfo(val networkName: String, val spotString: String)
