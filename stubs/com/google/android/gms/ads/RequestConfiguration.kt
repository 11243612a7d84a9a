// Stand-in for Google Mobile Ads (play-services-ads, which no registry serves) for this project.
package com.google.android.gms.ads

/**
 * -1 and "" leave the child-directed tag and the content rating unspecified.
 */
class RequestConfiguration internal constructor(
    val tagForChildDirectedTreatment: Int = -1,
    val maxAdContentRating: String = ""
) {
    fun toBuilder(): Builder {
        return Builder(tagForChildDirectedTreatment, maxAdContentRating)
    }

    /**
     * Reachable only through toBuilder() here; the real Builder has a public constructor.
     */
    class Builder internal constructor(private var tagForChildDirectedTreatment: Int, private var maxAdContentRating: String) {
        fun setTagForChildDirectedTreatment(tag: Int): Builder {
            tagForChildDirectedTreatment = tag
            return this
        }

        fun setMaxAdContentRating(rating: String): Builder {
            maxAdContentRating = rating
            return this
        }

        fun build(): RequestConfiguration {
            return RequestConfiguration(tagForChildDirectedTreatment, maxAdContentRating)
        }
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
        const val MAX_AD_CONTENT_RATING_G = "G"
        const val MAX_AD_CONTENT_RATING_T = "T"
    }
}
