package jp.co.renmeto.quiz_kit.view.study.activity

import app.cells.StudyCell
import app.cells.StudyObjectLinkCell
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.study.Subject

/**
 * Subjects of one subject group, each opening StudySubjectActivity.
 */
class StudySubjectGroupActivity : SubjectGroupStudyActivity() {

    override fun createSubjectCell(subject: Subject): StudyCell {
        val renderer = if (subject.hasImage) AppHolder.style.drillSubjectHasImageCellViewRenderer()
            else AppHolder.style.drillSubjectCellViewRenderer()
        return StudyObjectLinkCell(subject, renderer, StudySubjectActivity::class.java, clickLocker)
    }
}
