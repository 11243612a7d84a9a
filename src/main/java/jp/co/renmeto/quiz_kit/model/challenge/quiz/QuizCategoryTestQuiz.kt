package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * 分野 > 実力テスト: questions drawn at random from the whole category on each play.
 */
class QuizCategoryTestQuiz(quizCategory: QuizCategory) :
    Quiz(quizCategory, "test", "実力テスト", quizCategory.questions) {

    override val answerCount: Int
        get() = quizCategory.playSize()

    /**
     * Reshuffled on every call, so each play gets a fresh draw. With fewer questions than
     * answerCount, all are played.
     */
    override fun createChallengeQuestions(): List<Question> = questions.shuffled().take(answerCount)
}
