package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class KanjiYomiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

	val myAnswerExplanation: String by lazy {
        // Marks description2 inside the description, or the whole description when description2 is
        // blank.
        val markTarget = if (description2.isNotBlank()) {
            description2
        } else {
            description
        }
        // Every occurrence of markTarget gets "(answer)" after it; with description2 blank the
        // whole description is followed by the answer.
        val markedDescription = description.replace(markTarget, "${markTarget}(${answer})")
        "$markedDescription\n${super.answerExplanation}\n$extraDescription"
    }

    override val answerExplanation: String
	    get() = myAnswerExplanation
}
