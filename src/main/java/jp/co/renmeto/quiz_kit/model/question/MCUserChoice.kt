/*
 * Records one multiple-choice pick. The value number indexes both the question's choice texts and
 * its image paths, and by default its answerKinds. A TIMEOVER pick gets empty choice text and
 * image path, and its description is "TimeOver".
 */
package jp.co.renmeto.quiz_kit.model.question

import util.stringAt

class MCUserChoice(question: Question, answerKind: AnswerKind, val choiceIndex: Int, val number: Int ) : UserChoice(question, answerKind, if (answerKind == AnswerKind.TIMEOVER) "" else question.choices.stringAt(number)) {
	/**
	 * This constructor takes the answer kind from the answer kind stored at the same number.
	 */
	constructor(question: Question, choiceIndex: Int, number: Int) : this(question, question.answerKinds[number], choiceIndex, number)

	val description: String
		get() {
            val choiceText = question.choices.stringAt(number)
			return if (answerKind == AnswerKind.TIMEOVER) "TimeOver" else choiceText
		}


	val imagePath: String
		get() {
            val choiceImagePath = question.choiceImagePaths.stringAt(number)
			if (answerKind == AnswerKind.TIMEOVER) {
                return ""
            } else {
                return choiceImagePath
            }
		}

	companion object {

		fun createTimeoverChoice(question: Question): MCUserChoice {
			// The TIMEOVER kind makes both indices irrelevant to the text and image path.
			return MCUserChoice(question, AnswerKind.TIMEOVER, 0, 0)
		}
	}

}
