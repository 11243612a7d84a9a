/*
 * Provides the shooter style's resources to the quiz kit: sound, layout and drawable IDs, list
 * cell renderers, a result image chosen by level, the result interstitial promoter and the mapping
 * of challenge builder names. Two cell renderers are built once per style instance and are
 * returned by both the plain and the has-image getters. Every house-ad and native-ad layout hook,
 * as well as the question sound, returns 0. All three more-apps checks return false. The result
 * image reads challenge.result, so it may only be called once a challenge has finished.
 */
package jp.co.renmeto.quiz_kit.style

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.style.Style
import jp.co.renmeto.quiz_kit.style.shooter.R
import jp.co.renmeto.quiz_kit.view.challenge.result.ChallengeResultView
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import app.cells.StudyObjectCellRenderer
import kotlin.random.Random

class ShooterStyle : Style {
    override fun buttonSoundResID(): Int {
        return R.raw.qk_select_quiz_category
    }

    /**
     * Of these sounds, qk_shooter_wind is the only one whose name is specific to the shooter
     * style; the others use the shared qk_ names.
     */
    override fun requiredSoundResIDs(): IntArray {
        return intArrayOf(R.raw.qk_app_button,
                R.raw.qk_select_quiz,
                R.raw.qk_select_quiz_category,
                R.raw.qk_challenge_button_input,
                R.raw.qk_challenge_question_answer_batsu,
                R.raw.qk_challenge_question_answer_maru,
                R.raw.qk_challenge_question,
                R.raw.qk_challenge_result_level_0,
                R.raw.qk_challenge_result_level_1,
                R.raw.qk_challenge_result_level_2,
                R.raw.qk_challenge_result_level_3,
                R.raw.qk_challenge_result_level_4,
                R.raw.qk_challenge_result_level_5,
                R.raw.qk_challenge_user_io_button_cancel,
                R.raw.qk_challenge_user_io_button_input_result_batsu,
                R.raw.qk_challenge_user_io_button_input,
                R.raw.qk_challenge_user_io_button_batsu,
                R.raw.qk_challenge_tegaki_user_clear,
                R.raw.qk_challenge_undo,
                R.raw.qk_shooter_wind
                )

    }

    override fun selectQuizResID(): Int {
        return R.raw.qk_select_quiz
    }

    override fun selectStudyObjectResID(): Int {
        return R.raw.qk_select_quiz_category
    }

    /**
     * This renderer is created once when the style is constructed. Both the plain subject getter
     * and the has-image subject getter return this same instance.
     */
    private val subjectCellRenderer: QKViewModelCellRenderer = StudyObjectCellRenderer(R.layout.qk_shooter_study_subject_row)
    /**
     * This renderer is shared in the same way by the plain and has-image quiz category getters.
     */
    private val quizCategoryCellRenderer: QKViewModelCellRenderer = StudyObjectCellRenderer(R.layout.qk_shooter_study_quiz_category_row)

    override fun drillSubjectCellViewRenderer(): QKViewModelCellRenderer {
        return this.subjectCellRenderer
    }

    override fun drillQuizCategoryCellViewRenderer(): QKViewModelCellRenderer {
        return this.quizCategoryCellRenderer
    }

    override fun drillSubjectLayoutResID(): Int {
        return R.layout.qk_study
    }

    /**
     * Returns the same qk_study layout as drillSubjectLayoutResID, so subjects with images use an
     * unchanged layout.
     */
    override fun drillSubjectHasImageLayoutResID(): Int {
        return R.layout.qk_study
    }

    override fun drillSubjectHasImageCellViewRenderer(): QKViewModelCellRenderer {
        return this.subjectCellRenderer
    }

    override fun drillQuizCategoryHasImageCellViewRenderer(): QKViewModelCellRenderer {
        return this.quizCategoryCellRenderer
    }

    /**
     * Returns 0 in place of a sound ID for each question.
     */
    override fun challengeQuestionSoundResID(): Int {
        return 0
    }

    override fun challengeResultImageResourceID(challenge: Challenge): Int {
        // The !! throws a NullPointerException if the challenge has no result yet. Only levels 0
        // through 4 have their own images, so any other value falls through to the else branch.
        // For example, a level of 5, 7 or -1 each gets one of the two level5 images.
        return when (challenge.result!!.level) {
            0 -> R.drawable.qk_shooter_challenge_result_level0
            1 -> R.drawable.qk_shooter_challenge_result_level1
            2 -> R.drawable.qk_shooter_challenge_result_level2
            3 -> R.drawable.qk_shooter_challenge_result_level3
            4 -> R.drawable.qk_shooter_challenge_result_level4
            // The top level picks one of two images at random.
            else -> if (Random.nextBoolean()) R.drawable.qk_shooter_challenge_result_level5 else R.drawable.qk_shooter_challenge_result_level5_2
        }
    }

    override fun drillHouseAdSubjectLayoutResID(): Int {
        return 0
    }

    override fun drillHouseAdQuizCategoryLayoutResID(): Int {
        return 0
    }

    /**
     * Creates a new promoter on each call instead of reusing one.
     */
    override fun challengeResultInterstitialPromoter(): ChallengeResultView.ChallengeResultPromoter {
        return ShooterResultPromoter()
    }

    override fun drillMenuCellNativeAdSubjectLayoutResID(): Int {
        return 0
    }

    override fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int {
        return 0
    }

    override fun drillMenuCellNativeAdLayoutResID(): Int {
        return 0
    }

    /**
     * Returns false no matter which model is passed or what isTop is; the group and subject
     * variants below do the same.
     */
    override fun canAddMoreAppsOnStudyAppFor(model: Model, isTop: Boolean): Boolean {
        return false
    }

    override fun canAddMoreAppsOnStudyGroupFor(subjectGroup: SubjectGroup, isTop: Boolean): Boolean {
        return false
    }

    override fun canAddMoreAppsOnStudySubjectFor(subject: Subject, isTop: Boolean): Boolean {
        return false
    }

    /**
     * Holds eleven images, numbered 1 to 6 and then 8 to 12.
     */
    override val drillChallengeListQuizImageResIDs: IntArray = intArrayOf(R.drawable.qk_shooter_challenge_list_quiz_1,
            R.drawable.qk_shooter_challenge_list_quiz_2,
            R.drawable.qk_shooter_challenge_list_quiz_3,
            R.drawable.qk_shooter_challenge_list_quiz_4,
            R.drawable.qk_shooter_challenge_list_quiz_5,
            R.drawable.qk_shooter_challenge_list_quiz_6,
            R.drawable.qk_shooter_challenge_list_quiz_8,
            R.drawable.qk_shooter_challenge_list_quiz_9,
            R.drawable.qk_shooter_challenge_list_quiz_10,
            R.drawable.qk_shooter_challenge_list_quiz_11,
            R.drawable.qk_shooter_challenge_list_quiz_12)

    /**
     * Uses the same eleven numbers in the same order as drillChallengeListQuizImageResIDs, so a
     * given index points to the same number in both arrays.
     */
    override val drillChallengeListProgressQuizImageResIDs: IntArray = intArrayOf(R.drawable.qk_shooter_challenge_list_progress_quiz_1,
            R.drawable.qk_shooter_challenge_list_progress_quiz_2,
            R.drawable.qk_shooter_challenge_list_progress_quiz_3,
            R.drawable.qk_shooter_challenge_list_progress_quiz_4,
            R.drawable.qk_shooter_challenge_list_progress_quiz_5,
            R.drawable.qk_shooter_challenge_list_progress_quiz_6,
            R.drawable.qk_shooter_challenge_list_progress_quiz_8,
            R.drawable.qk_shooter_challenge_list_progress_quiz_9,
            R.drawable.qk_shooter_challenge_list_progress_quiz_10,
            R.drawable.qk_shooter_challenge_list_progress_quiz_11,
            R.drawable.qk_shooter_challenge_list_progress_quiz_12)

    // Maps generic challenge builder names to their shooter variants.
    override fun getChallengeBuilderClass(className: String): String {
        // Matching is exact and case-sensitive. For example, "MC2" becomes "ShooterMCLong".
        // "KanjiYomi" maps to "ButtonKanjiYomi", which has no Shooter prefix. Any other name,
        // including "mc", is returned unchanged.
        return when (className) {
            "MC"       -> "ShooterMC"
            "MC2"      -> "ShooterMCLong"
            "Button"   -> "ShooterButton"
            "KanjiYomi" -> "ButtonKanjiYomi"
            else       -> className
        }
    }
}
