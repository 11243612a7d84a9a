/*
 * Reuses the English grammar answer normalization and candidate filtering, adding nothing of its
 * own.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class GTECWritingQuestion(quizCategory: QuizCategory, csvArray: Array<String>): EnglishGrammarQuestion(quizCategory, csvArray) {

}
