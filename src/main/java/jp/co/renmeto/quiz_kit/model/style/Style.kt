package jp.co.renmeto.quiz_kit.model.style

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.view.challenge.result.ChallengeResultView
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * The look and sound of the whole app: sounds, study cell layouts and renderers, result images,
 * ad cell layouts and challenge builder names. A resource ID of 0 means none.
 */
interface Style {
    /**
     * Sounds may be 0 for none; ChallengeActivity plays the question sound only when it is
     * non-zero.
     */
    fun buttonSoundResID(): Int

    /** Every sound the style may play, loaded at start. */
    fun requiredSoundResIDs(): IntArray

    fun selectQuizResID(): Int

    fun selectStudyObjectResID(): Int

    fun drillSubjectCellViewRenderer(): QKViewModelCellRenderer

    fun drillQuizCategoryCellViewRenderer(): QKViewModelCellRenderer

    fun drillSubjectLayoutResID(): Int

    fun drillSubjectHasImageLayoutResID(): Int

    fun drillSubjectHasImageCellViewRenderer(): QKViewModelCellRenderer

    fun drillQuizCategoryHasImageCellViewRenderer(): QKViewModelCellRenderer

    fun challengeQuestionSoundResID(): Int

    /**
     * Chosen from the finished challenge, for the challenge result screen.
     */
    fun challengeResultImageResourceID(challenge: Challenge): Int

    fun drillHouseAdSubjectLayoutResID(): Int

    fun drillHouseAdQuizCategoryLayoutResID(): Int

    fun challengeResultInterstitialPromoter(): ChallengeResultView.ChallengeResultPromoter

    fun drillMenuCellNativeAdSubjectLayoutResID(): Int

    fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int

    fun drillMenuCellNativeAdLayoutResID(): Int

    /** isTop: the more-apps cell would lead the list rather than end it. */
    fun canAddMoreAppsOnStudyAppFor(model: Model, isTop: Boolean): Boolean

    /**
     * As canAddMoreAppsOnStudyAppFor, for one subject group's list.
     */
    fun canAddMoreAppsOnStudyGroupFor(subjectGroup: SubjectGroup, isTop: Boolean): Boolean

    /**
     * As canAddMoreAppsOnStudyAppFor, for one subject's list.
     */
    fun canAddMoreAppsOnStudySubjectFor(subject: Subject, isTop: Boolean): Boolean

    /** Quiz images of the challenge list, picked by the quiz's index in its category. */
    val drillChallengeListQuizImageResIDs: IntArray

    val drillChallengeListProgressQuizImageResIDs: IntArray

    /** The style's variant of a challenge builder name. */
    fun getChallengeBuilderClass(className: String): String
}
