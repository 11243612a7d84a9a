package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The bookmarked questions of a subject or category (Question.isBookmarked, kept in the study
 * preferences).
 */
class Bookmarks(private val owner: StudyObject, private val quizFactory: (List<Question>) -> Quiz) :
    StudyObject(owner.id, "ブックマーク", "ブックマーク", 0) {

    /**
     * Filtered again on every read, so bookmark changes made after creation show up.
     */
    override val questions: List<Question>
        get() = owner.questions.filter { it.isBookmarked }

    /**
     * A quiz of the questions bookmarked now.
     */
    fun createQuiz(context: Context): Quiz = quizFactory(questions)

    override val logName: String
        get() = "bookmarks"
}
