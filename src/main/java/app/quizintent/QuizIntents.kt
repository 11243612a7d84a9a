/*
 * Encodes a Quiz into three Intent extras (a type code, a category ID and a quiz ID) and rebuilds
 * a Quiz from them on the receiving side. putQuiz chooses the code from the runtime class. getQuiz
 * resolves the category from the model and derives the quiz from it, so most kinds come back as
 * the category's own instance rather than the object that was written. Specified-question quizzes
 * also carry a list of question IDs.
 */
package app.quizintent

import android.content.Context
import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.challenge.quiz.DeepLinkQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuickStartQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizCategoryTestQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.RandomQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.SubjectTestQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TodaysRecommendedQuiz
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryBookmarksQuiz
import jp.co.renmeto.quiz_kit.model.study.SpecifiedQuiz
import jp.co.renmeto.quiz_kit.model.study.SubjectBookmarksQuiz

object QuizIntents {
    fun getQuiz(context: Context, intent: Intent?): Quiz {
        // A null intent or a missing type reads as 0, which falls through to the plain lookup by
        // quiz ID.
        val type = intent?.getIntExtra(TYPE_KEY, 0) ?: 0
        val categoryId = intent?.getStringExtra(CATEGORY_ID_KEY).orEmpty()
        val quizId = intent?.getStringExtra(QUIZ_ID_KEY).orEmpty()
        // Quick start needs no category, so it returns before the lookup.
        if (type == TYPE_QUICK_START) return QuickStartQuiz()
        // An unknown or empty category ID falls back to the first category, which then supplies
        // the quiz for codes 1 to 4 and 9.
        val category = AppHolder.model.findQuizCategoryByID(categoryId)
            ?: AppHolder.model.quizCategories.first()
        return when (type) {
            TYPE_QUIZ_CATEGORY_TEST -> category.quizzes.testQuiz
            TYPE_SUBJECT_TEST -> category.subject.testQuiz
            TYPE_SUBJECT_BOOKMARKS -> category.subject.bookmarks.createQuiz(context)
            TYPE_QUIZ_CATEGORY_BOOKMARKS -> category.bookmarks.createQuiz(context)
            TYPE_RANDOM -> category.quizzes.specialQuiz
            TYPE_SPECIFIED_QUESTIONS -> {
                val questionIds = intent?.getStringArrayListExtra(QUESTION_IDS_KEY).orEmpty()
                // Unlike the gallery, every question ID here must resolve, and one missing ID
                // throws IllegalArgumentException. The category and quiz ID stored with this type
                // are not used here.
                SpecifiedQuiz(questionIds.map {
                    requireNotNull(AppHolder.model.findQuestionByID(it)) { "Specified Question Id$it does not exist " }
                })
            }
            else -> {
                // Codes 0, 6 and 7, and any other value, need a quiz ID present in the category,
                // or else IllegalStateException is thrown. For example, code 6 with category c1
                // and quiz q1 finds q1 in c1 and wraps it in a new TodaysRecommendedQuiz.
                val orgQuiz = checkNotNull(
                    category.quizzes.findQuizByID(quizId)) { "${quizId} of quiz is not found." }
                when (type) {
                    TYPE_TODAYS_RECOMMENDED_QUIZ -> TodaysRecommendedQuiz(orgQuiz)
                    TYPE_DEEPLINK -> DeepLinkQuiz(orgQuiz)
                    else -> orgQuiz
                }
            }
        }
    }

    fun putQuiz(intent: Intent, quiz: Quiz): Intent {
        val type: Int
        val categoryId: String
        val quizId: String
        // Branches are tested from top to bottom, so a quiz matching more than one type takes the
        // first code.
        when (quiz) {
            is QuickStartQuiz -> {
                type = TYPE_QUICK_START
                categoryId = ""
                quizId = ""
            }
            is QuizCategoryTestQuiz -> {
                type = TYPE_QUIZ_CATEGORY_TEST
                categoryId = quiz.quizCategory.id
                quizId = ""
            }
            is SubjectTestQuiz -> {
                type = TYPE_SUBJECT_TEST
                categoryId = quiz.quizCategory.id
                quizId = ""
            }
            is SubjectBookmarksQuiz -> {
                type = TYPE_SUBJECT_BOOKMARKS
                categoryId = quiz.quizCategory.id
                quizId = ""
            }
            is QuizCategoryBookmarksQuiz -> {
                type = TYPE_QUIZ_CATEGORY_BOOKMARKS
                categoryId = quiz.quizCategory.id
                quizId = ""
            }
            is TodaysRecommendedQuiz -> {
                type = TYPE_TODAYS_RECOMMENDED_QUIZ
                categoryId = quiz.sourceQuiz.quizCategory.id
                quizId = quiz.sourceQuiz.id
            }
            is DeepLinkQuiz -> {
                type = TYPE_DEEPLINK
                categoryId = quiz.sourceQuiz.quizCategory.id
                quizId = quiz.sourceQuiz.id
            }
            is SpecifiedQuiz -> {
                type = TYPE_SPECIFIED_QUESTIONS
                categoryId = quiz.quizCategory.id
                quizId = quiz.id
                intent.putStringArrayListExtra(QUESTION_IDS_KEY,
                    ArrayList(quiz.questionIds)
                )
            }
            is RandomQuiz -> {
                type = TYPE_RANDOM
                categoryId = quiz.quizCategory.id
                quizId = ""
            }
            else -> {
                // Code 0 stores the quiz's own ID, which getQuiz looks up again in the same
                // category.
                type = 0
                categoryId = quiz.quizCategory.id
                quizId = quiz.id
            }
        }
        intent.putExtra(TYPE_KEY, type)
        intent.putExtra(CATEGORY_ID_KEY, categoryId)
        intent.putExtra(QUIZ_ID_KEY, quizId)
        return intent
    }

    /**
     * Codes 1 to 9 below are stored under this key. getQuiz treats 0, and any value not handled
     * below, as a quiz looked up by ID.
     */
    private const val TYPE_KEY = "jp.co.renmeto.quiz_kit.quiz_type"
    private const val TYPE_QUIZ_CATEGORY_TEST = 1  // 分野 > 実力テスト
    private const val TYPE_SUBJECT_TEST = 2  // 科目 > 実力テスト
    private const val TYPE_SUBJECT_BOOKMARKS = 3
    private const val TYPE_QUIZ_CATEGORY_BOOKMARKS = 4 // 分野 > ブックマーク問題
    private const val TYPE_QUICK_START = 5
    private const val TYPE_TODAYS_RECOMMENDED_QUIZ = 6
    private const val TYPE_DEEPLINK = 7
    private const val TYPE_SPECIFIED_QUESTIONS = 8 // Questionのlist
    private const val TYPE_RANDOM = 9 // 分野 > ランダム
    private const val CATEGORY_ID_KEY = "jp.co.renmeto.quiz_kit.quiz_category_id"
    private const val QUIZ_ID_KEY = "jp.co.renmeto.quiz_kit.quiz_id"
    private const val QUESTION_IDS_KEY = "jp.co.renmeto.quiz_kit.qestion_ids"
}
