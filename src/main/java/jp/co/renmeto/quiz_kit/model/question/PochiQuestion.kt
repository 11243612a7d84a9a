/*
 * The choices are the answer's characters in order, split once on first access.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class PochiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

	private val mySplittedAnswers: List<String> by lazy {
        // The lookbehind splits after every character, so "abc" gives a, b, c. Empty pieces are
        // dropped.
        Regex("(?<=.)").split(answer, 0).filter { it.isNotEmpty() }
    }

	override val choices: List<String>
	    get() = mySplittedAnswers
}
