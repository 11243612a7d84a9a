package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.common.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Gallery of the questions of one category, opened at initQuestion (or the first one).
 */
class QuizCategoryQuestionsGalleryDataSource(override val questions: List<Question>, initQuestion: Question) : GalleryDataSource {
    /**
     * An empty list gives an empty title.
     */
    override val title: String
        get() = questions.firstOrNull()?.quizCategory?.name ?: ""
    /**
     * indexOf gives -1 when initQuestion is not in the list, which becomes 0.
     */
    override val initialIndex: Int = questions.indexOf(initQuestion).coerceAtLeast(0)

    /**
     * Null at every index: the gallery shows no answer kinds.
     */
    override fun answerKindAt(index: Int): AnswerKind? = null
}
