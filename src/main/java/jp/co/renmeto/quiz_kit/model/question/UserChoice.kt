package jp.co.renmeto.quiz_kit.model.question

/**
 * One answer given by the user: the question, how it was judged and what the user entered.
 */
open class UserChoice(val question: Question, val answerKind: AnswerKind, val userInput: String)
