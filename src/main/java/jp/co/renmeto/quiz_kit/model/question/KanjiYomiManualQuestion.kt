/*
 * Adds no members to Question, so all behaviour is inherited.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class KanjiYomiManualQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray)
