package jp.co.renmeto.quiz_kit.model.challenge.common

/**
 * How to play a category, shown before its challenge starts; text is HTML.
 */
class Instruction(val name: String, val text: String)
