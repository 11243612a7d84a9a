/*
 * Stores a subject group as its ID in an Intent extra and reads it back. A missing or unmatched ID
 * gives the model's first subject group, and first() throws if there are none.
 */
package app.quizintent

import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup

object SubjectGroupIntents {
    fun getSubjectGroup(intent: Intent?): SubjectGroup {
        return AppHolder.model.findSubjectGroupByID(intent?.getStringExtra(KEY_ID).orEmpty())
            ?: AppHolder.model.subjectGroups.first()
    }

    fun putSubjectGroup(intent: Intent, subjectGroup: SubjectGroup): Intent {
        intent.putExtra(KEY_ID, subjectGroup.id)
        return intent
    }

    private const val KEY_ID = "jp.co.renmeto.quiz_kit.subject_group_id"
}
