/*
 * A fill-in kanji question that counts only an exact match with answer as correct.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * 虫食い漢字
 */
class MushikuiKanjiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

	override fun answerForString(string: String): AnswerKind {
        return if (string == answer) {
			AnswerKind.MARU
		} else {
			AnswerKind.BATSU
		}
	}

	/**
	 * Index 0 or 1 takes a choice's first character, and higher indices take its second, so index
	 * 2 on "漢字" gives "字".
	 */
	fun questionCharAtIndex(index: Int): String {
        val start = if (index < 2) 0 else 1
        val end = if (index < 2) 1 else 2
        return choices[index].substring(start, end)
	}

}
