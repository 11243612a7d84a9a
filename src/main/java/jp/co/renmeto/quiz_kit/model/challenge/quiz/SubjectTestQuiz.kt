package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.Subject

/**
 * 科目 > 実力テスト: random questions from the subject's categories that are played like its
 * first category (same challenge builder).
 */
class SubjectTestQuiz(subject: Subject) : Quiz(
    subject.quizCategories.first(), "subject_test", "実力テスト",
    subject.quizCategories.filter { it.challengeBuilderName == subject.quizCategories.first().challengeBuilderName }
        .flatMap { it.questions }
) {
    // At most 20; a subject with 12 matching questions plays all 12.
    override val answerCount: Int
        get() = minOf(ANSWER_COUNT, questions.size)

    // Reshuffled on each call, so every play draws anew.
    override fun createChallengeQuestions(): List<Question> = questions.shuffled().take(answerCount)

    private companion object {
        const val ANSWER_COUNT = 20
    }
}
