package app.datastore

/**
 * One stored survival score of a quiz category.
 */
data class CategoryScore(val id: String, val maruCount: Int, val userChoicesCount: Int, val point: Long)
