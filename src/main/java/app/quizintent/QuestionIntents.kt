/*
 * Stores a question as its ID in an Intent extra and reads it back, falling back to the model's
 * first question when the extra is missing or no longer matches.
 */
package app.quizintent

import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.question.Question

object QuestionIntents {
    fun getQuestion(intent: Intent?): Question {
        return AppHolder.model.findQuestionByID(intent?.getStringExtra(KEY_ID).orEmpty())
            ?: AppHolder.model.questions.first()
    }

    fun putQuestion(intent: Intent, question: Question): Intent {
        intent.putExtra(KEY_ID, question.id)
        return intent
    }

    private const val KEY_ID = "jp.co.renmeto.quiz_kit.qestion_id"
}
