package jp.co.renmeto.quiz_kit.model.challenge.survival

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * Survival mode: the category's questions in random order until the third wrong answer. Each
 * correct answer scores 10 points times the current run of correct answers. The finished game's
 * ranking goes into quizCategory.survival.
 */
class SurvivalChallenge(quizCategory: QuizCategory) :
    Challenge(quizCategory.quizzes.nullQuiz, quizCategory.questions.shuffled()) {

    class Status {
        var maruCount = 0
        var missCount = 0
        var combo = 0
        var point = 0L
        var userChoicesCount = 0
    }

    val status = Status()

    /**
     * Ends at the third miss, or when the shuffled questions run out.
     */
    override val isFinished: Boolean
        get() = super.isFinished || status.missCount >= LIFE_COUNT

    override fun addUserChoice(userChoice: UserChoice) {
        super.addUserChoice(userChoice)
        status.userChoicesCount++
        if (userChoice.answerKind == AnswerKind.MARU) {
            // The combo rises before scoring: three correct in a row score 10, 20 and 30, 60 in
            // all.
            status.maruCount++
            status.combo++
            status.point += POINT * status.combo
        } else {
            // A miss uses one of the three lives and resets the run to 0.
            status.missCount++
            status.combo = 0
        }
    }

    override fun finish() {
        // Checked here too, so a second finish adds no second ranking.
        if (result != null) return
        super.finish()
        // Added after super.finish has set the result and saved the records.
        quizCategory.addSurvivalRanking(SurvivalRanking(status))
    }

    private companion object {
        const val LIFE_COUNT = 3
        const val POINT = 10L
    }
}
