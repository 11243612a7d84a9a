package jp.co.renmeto.quiz_kit.model.challenge.trial

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.study.Subject

/**
 * Pass certificate of a mock-exam subject: every question tried and the score at or above the
 * passing mark.
 */
class TrialSubjectAwardCertificate(private val subject: Subject) : AwardCertificate {
    override val title: String
        get() = "${subject.name}合格証"

    /**
     * Every question must be tried, not cleared, and the score must reach the passing mark. A
     * subject with no questions never passes.
     */
    override fun isAcquired(): Boolean =
        subject.questionsCount > 0 && subject.challengedQuestionsCount == subject.questionsCount &&
                subject.score >= subject.passingMarkScore
}
