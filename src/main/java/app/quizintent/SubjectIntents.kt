/*
 * Writes a subject's ID into an Intent extra and resolves it back through the model, defaulting to
 * the first subject when the ID is absent or unknown.
 */
package app.quizintent

import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.study.Subject

object SubjectIntents {
    fun getSubject(intent: Intent?): Subject {
        return AppHolder.model.findSubjectByID(intent?.getStringExtra(KEY_ID).orEmpty())
            ?: AppHolder.model.subjects.first()
    }

    fun putSubject(intent: Intent, subject: Subject): Intent {
        intent.putExtra(KEY_ID, subject.id)
        return intent
    }

    private const val KEY_ID = "jp.co.renmeto.quiz_kit.subject_id"
}
