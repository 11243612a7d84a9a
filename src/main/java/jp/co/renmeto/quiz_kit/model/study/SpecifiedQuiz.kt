package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * A quiz of the given questions (for example, the wrong answers of a play); throws if the list is
 * empty.
 */
class SpecifiedQuiz(questions: List<Question>) :
    Quiz(questions.first().quizCategory, "specified", "指定問題", questions) {

    /**
     * Built anew on each read, in the order of the questions.
     */
    val questionIds: Collection<String>
        get() = questions.map { it.id }
}
