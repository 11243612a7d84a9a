package jp.co.renmeto.quiz_kit.model.question

/**
 * How a category's questions are laid out; romajiLowerValue names the CSS class
 * "qk_question_type_<romajiLowerValue>".
 */
enum class QuestionType {
    NONE,
    WORD,
    WORD_DESCRIPTION,
    DESCRIPTION,
    DESCRIPTION_L;

    /**
     * For example, DESCRIPTION_L gives "description_l", which names the class
     * qk_question_type_description_l.
     */
    val romajiLowerValue: String
        get() = name.lowercase()
}
