package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * A quiz of the category played as today's recommendation.
 */
class TodaysRecommendedQuiz(val sourceQuiz: Quiz) :
    Quiz(sourceQuiz.quizCategory, sourceQuiz.id, sourceQuiz.name, sourceQuiz.questions, sourceQuiz.indexInQuizCategory)
