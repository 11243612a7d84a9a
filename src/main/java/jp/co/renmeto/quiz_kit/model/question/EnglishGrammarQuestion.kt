package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

open class EnglishGrammarQuestion(quizCategory: QuizCategory, csvArray: Array<String>): Question(quizCategory, csvArray) {
    private fun removeDot(str: String): String {
        return str.replace(".", "")
    }

    override val candidateStrings: List<String>
        get() = choices.filter { it.isNotBlank() }

    val myNormalizedAnswer by lazy {
        removeDot(answer.lowercase().replace(" ", ""))
    }

    override val normalizedAnswer: String
        get() = myNormalizedAnswer

    override fun buildAnswer(userInputs: List<CharSequence>): String {
        // Input gets the same steps as the answer; the order of removal and lowercasing does not
        // change the result.
        return removeDot(userInputs.joinToString("")).lowercase().replace(" ", "")
    }

}
