/*
 * A multiple-choice question whose choices keep their order. It scores each choice text to build
 * answer kinds that line up with choices by index.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

open class MCOQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : MCQuestion(quizCategory, csvArray) {

	val myAnswerKinds: List<AnswerKind> by lazy {
        choices.map {
            answerForString(it)
        }
    }

	override val answerKinds: List<AnswerKind>
	    get() = myAnswerKinds

	override val isRandomChoices: Boolean
	    get() = false
}
