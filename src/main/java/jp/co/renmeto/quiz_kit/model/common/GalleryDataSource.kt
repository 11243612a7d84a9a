package jp.co.renmeto.quiz_kit.model.common

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Questions shown one by one in a gallery, starting at initialIndex.
 */
interface GalleryDataSource {
    val title: String
    val questions: List<Question>
    /**
     * Index in questions of the one shown first.
     */
    val initialIndex: Int

    /**
     * How the question at index was answered, when the gallery shows a play's answers.
     */
    fun answerKindAt(index: Int): AnswerKind?
}
