/*
 * Builds a kanji-writing question from a CSV row. Columns 36–40 give the readings, stroke count,
 * compound and radical, and column 3 is parsed into the furigana with its location and length. The
 * answer explanation overrides the base one and is computed once.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import util.csvField

open class KanjiKakiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {
	val furigana: String
	val furiganaLocation: Int
	val furiganaLength: Int
	val kunyomi: String
	val onyomi: String
	val kakusu: Int
	val jyukugo: String
	val busyu: String

	// Position of the blank marker in the description
	val anaIchi: Int by lazy { description.indexOf("●") }
	/**
	 * Each ● in the description becomes "(answer)", and the result goes above a non-blank base
	 * explanation. A blank base explanation is returned unchanged.
	 */
	val myAnswerExplanation: String by lazy {
		if (super.answerExplanation.isNotBlank()) {
            description.replace("●", "($answer)") + "\n" + super.answerExplanation
        } else {
            super.answerExplanation
        }
	}

	override val answerExplanation: String
	    get() = myAnswerExplanation

	init {
		this.kunyomi = csvArray.csvField(36)
		this.onyomi = csvArray.csvField(37)
		// A missing or non-numeric stroke count becomes 0.
		this.kakusu = csvArray.csvField(38).toIntOrNull() ?: 0
		this.jyukugo = csvArray.csvField(39)
		this.busyu = csvArray.csvField(40)

		val question_id = csvArray.csvField(2)
		val csv_furigana_location = csvArray.csvField(3)
		// A blank column 2 means no furigana, with location -1 and length 0.
		if (question_id.isBlank()) {
			this.furigana = ""
			this.furiganaLocation = -1
			this.furiganaLength = 0
		} else {
			// Format: "<furigana>_<location>-<length>"
			val kugiri = csv_furigana_location.indexOf("_")
			// Without "_" the whole field is the furigana, placed at the ● position with length 1,
			// or at -1 if there is no ●.
			if (kugiri == -1) {
				this.furigana = csv_furigana_location
				this.furiganaLocation = anaIchi
				this.furiganaLength = 1
			} else {
				this.furigana = csv_furigana_location.substring(0, kugiri)
				if (csv_furigana_location.length > kugiri) {
					val temp = csv_furigana_location.substring(kugiri + 1)
					val ary = temp.split("-")
					// "かん_3-2" gives location 3 and length 2. Any other number of "-" parts falls
					// back to location 0 and the furigana's length. Non-numeric parts make
					// parseInt throw.
					if (2 != ary.size) {
						this.furiganaLocation = 0
						this.furiganaLength = furigana.length
					} else {
						this.furiganaLocation = Integer.parseInt(ary[0])
						this.furiganaLength = Integer.parseInt(ary[1])
					}

				} else {
					this.furiganaLocation = 0
					this.furiganaLength = furigana.length
				}
			}
		}
	}
}
