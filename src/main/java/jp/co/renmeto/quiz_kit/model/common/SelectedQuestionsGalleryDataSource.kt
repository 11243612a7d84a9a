package jp.co.renmeto.quiz_kit.model.common

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Gallery of the questions of one play with the answer kind of each.
 */
class SelectedQuestionsGalleryDataSource(
    override val title: String,
    override val questions: List<Question>,
    private val answerKinds: List<AnswerKind>,
    initQuestion: Question
) : GalleryDataSource {
    /**
     * An initQuestion missing from questions makes indexOf return -1, so the gallery then opens at
     * the first question.
     */
    override val initialIndex: Int = questions.indexOf(initQuestion).coerceAtLeast(0)

    /**
     * answerKinds may be shorter than questions; an index past its end gives null.
     */
    override fun answerKindAt(index: Int): AnswerKind? = answerKinds.getOrNull(index)
}
