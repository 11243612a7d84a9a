package jp.co.renmeto.quiz_kit.service.common

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * Which A/B tests run, as the resources set them.
 */
object ABTestingService {
    /** While it runs, each review dialog shows one of its design variants at random. */
    fun isRunningReviewFormABTesting(): Boolean =
        QuizApplication.getInstance().resources.getBoolean(R.bool.qk_ab_testing_review_form_enabled)
}
