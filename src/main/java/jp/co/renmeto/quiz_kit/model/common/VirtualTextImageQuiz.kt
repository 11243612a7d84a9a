package jp.co.renmeto.quiz_kit.model.common

import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * Quiz without questions that only carries a text and an image for a cell of a category's list.
 */
class VirtualTextImageQuiz(quizCategory: QuizCategory, name: String, imageResId: Int) :
    Quiz(quizCategory, "", name, emptyList(), -1, imageResId)
