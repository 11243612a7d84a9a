/*
 * Something the user earns; isAcquired tells whether its conditions hold now.
 */
package jp.co.renmeto.quiz_kit.model.award_certificate

interface AwardCertificate {
    val title: String

    fun isAcquired(): Boolean
}
