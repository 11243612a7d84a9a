package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * 分野 > ランダム: the category's questions in random order, uncleared ones first.
 */
class RandomQuiz(quizCategory: QuizCategory) :
    Quiz(quizCategory, "random", "ランダム", quizCategory.questions) {

    override val answerCount: Int
        get() = quizCategory.playSize()

    /**
     * sortedBy is stable, so the shuffled order survives within each group. For example, with 3
     * uncleared of 10 and a play size of 5, the play gets those 3, then 2 random cleared ones.
     */
    override fun createChallengeQuestions(): List<Question> =
        questions.shuffled().sortedBy { it.isCleared }.take(answerCount)
}
