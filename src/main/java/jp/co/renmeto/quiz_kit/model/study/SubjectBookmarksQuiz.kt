/*
 * Subject quiz taking its category from the first question, else from the subject's first
 * category.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.question.Question

class SubjectBookmarksQuiz(subject: Subject, questions: List<Question>) :
    Quiz(questions.firstOrNull()?.quizCategory ?: subject.quizCategories.first(), "subject_bookmarks", "ブックマーク問題", questions)
