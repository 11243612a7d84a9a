/*
 * Moves the set of questions a gallery pages through, and the question to open first, between
 * Intent extras and a GalleryDataSource. createChallengeIntent and createQuizCategoryIntent write
 * the extras. createGalleryDataSource reads them back and picks the kind of source by whether a
 * quiz category ID extra is present. The starting question goes through QuestionIntents in both
 * directions.
 */
package app.quizintent

import android.content.Context
import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.common.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.common.SelectedQuestionsGalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryQuestionsGalleryDataSource
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

object QuestionGalleryIntents {
    @JvmStatic
    fun createGalleryDataSource(intent: Intent?): GalleryDataSource {
        // A category ID extra wins over the title and question-list extras. Its key string is the
        // same one QuizIntents writes its category ID under.
        return if (intent?.getStringExtra(QuizCategoryIntents.KEY_ID) != null) {
            QuizCategoryQuestionsGalleryDataSource(
                QuizCategoryIntents.getQuizCategory(intent).questions,
                QuestionIntents.getQuestion(intent)
            )
        } else {
            // Question IDs that no longer resolve are dropped, and answer kinds are decoded from
            // their integer values in stored order.
            SelectedQuestionsGalleryDataSource(
                intent?.getStringExtra(TITLE_NAME_KEY).orEmpty(),
                intent?.getStringArrayListExtra(QUESTION_IDS_KEY).orEmpty()
                    .mapNotNull { AppHolder.model.findQuestionByID(it) },
                intent?.getIntegerArrayListExtra(ANSWER_KINDS_KEY).orEmpty()
                    .map { AnswerKind.valueOf(it) },
                QuestionIntents.getQuestion(intent)
            )
        }
    }

    @JvmStatic
    fun createChallengeIntent(
        context: Context, intent: Intent, challengeService: ChallengeService, initQuestion: Question): Intent {
        // Both lists follow userChoices order, so the i-th answer kind belongs to the i-th
        // question ID.
        val questionIds = challengeService.challenge.userChoices.map { it.question.id }
        val answerKinds = challengeService.challenge.userChoices.map { it.answerKind.intValue }
        intent.putExtra(TITLE_NAME_KEY, challengeService.challenge.getName(context))
        intent.putStringArrayListExtra(QUESTION_IDS_KEY, ArrayList(questionIds))
        intent.putIntegerArrayListExtra(ANSWER_KINDS_KEY, ArrayList(answerKinds))
        QuestionIntents.putQuestion(intent, initQuestion)
        return intent
    }

    @JvmStatic
    fun createQuizCategoryIntent(intent: Intent, quizCategory: QuizCategory, initQuestion: Question): Intent {
        QuizCategoryIntents.putQuizCategory(intent, quizCategory)
        QuestionIntents.putQuestion(intent, initQuestion)
        return intent
    }

    private const val TITLE_NAME_KEY = "jp.co.renmeto.quiz_kit.title_name"
    private const val QUESTION_IDS_KEY = "jp.co.renmeto.quiz_kit.qestion_ids"
    private const val ANSWER_KINDS_KEY = "jp.co.renmeto.quiz_kit.answer_kinds"
}
