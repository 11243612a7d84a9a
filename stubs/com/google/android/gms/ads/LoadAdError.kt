// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message)
