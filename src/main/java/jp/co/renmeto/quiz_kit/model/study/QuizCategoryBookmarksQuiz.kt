/*
 * Quiz of one category over a given question list, tagged "bookmarks".
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.question.Question

class QuizCategoryBookmarksQuiz(quizCategory: QuizCategory, questions: List<Question>) :
    Quiz(quizCategory, "bookmarks", "ブックマーク問題", questions)
