package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * A quiz opened from outside the app (a notification or a link).
 */
class DeepLinkQuiz(val sourceQuiz: Quiz) :
    Quiz(sourceQuiz.quizCategory, sourceQuiz.id, sourceQuiz.name, sourceQuiz.questions, sourceQuiz.indexInQuizCategory)
