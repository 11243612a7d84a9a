package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Browse-only view of a category's questions; shown when the index sets "gallery".
 */
class QuizCategoryGallery(val quizCategory: QuizCategory, val enabled: Boolean) :
    StudyObject(quizCategory.id, "${quizCategory.name}一覧", "${quizCategory.shortName}一覧", quizCategory.imageResID) {

    /**
     * The category's own list, so the gallery's counts and scores always equal the category's.
     */
    override val questions: List<Question>
        get() = quizCategory.questions

    override val logName: String
        get() = "galleries"
}
