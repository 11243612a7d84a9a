package jp.co.renmeto.quiz_kit.model.challenge.quiz

import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * A play started at once: random questions of a random category of the app.
 */
class QuickStartQuiz : Quiz(
    AppHolder.model.quizCategories.filter { !it.isDaimon }.ifEmpty { AppHolder.model.quizCategories }.random(),
    "quick_start", "クイックスタート", emptyList()
) {
    override val answerCount: Int
        get() = quizCategory.playSize()

    // The category is picked once, when the quiz is made, preferring non-daimon ones. A category
    // with fewer questions than answerCount plays all of them.
    override fun createChallengeQuestions(): List<Question> = quizCategory.questions.shuffled().take(answerCount)
}
