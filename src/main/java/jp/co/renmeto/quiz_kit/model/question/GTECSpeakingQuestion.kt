/*
 * Adds nothing, so it behaves as the base Question for its category.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class GTECSpeakingQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {

}
