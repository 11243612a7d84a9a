package jp.co.renmeto.quiz_kit.model.award_certificate

import jp.co.renmeto.quiz_kit.model.study.StudyObject

/**
 * Certificate acquired once every question of the study object is cleared.
 */
class StudyObjectAwardCertificate(override val title: String, private val studyObject: StudyObject) : AwardCertificate {
    /**
     * An object with no questions never counts as acquired, even though 0 == 0.
     */
    override fun isAcquired(): Boolean =
        studyObject.questionsCount > 0 && studyObject.clearedQuestionsCount == studyObject.questionsCount
}
