/*
 * Turns each subject of a subject group into a cell that opens StudySubjectActivity, and picks the
 * cell's renderer by app type and by whether the subject has an image.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import app.cells.StudyCell
import app.quiz.util.AppHolder
import app.trial.view.StudyObjectViewModel
import app.trial.view.SubjectStatusRenderer
import jp.co.renmeto.quiz_kit.model.common.AppType
import jp.co.renmeto.quiz_kit.model.study.Subject

/**
 * Subjects of one subject group, each opening StudySubjectActivity; a mock exam (TRIAL) shows
 * each subject's score.
 */
class StudySubjectGroupActivity : SubjectGroupStudyActivity() {

    override fun createSubjectCell(subject: Subject): StudyCell {
        // TRIAL is checked before the image, so a trial subject with an image still gets
        // SubjectStatusRenderer. Otherwise the image flag picks between the two style renderers.
        val renderer = if (AppHolder.app.appType == AppType.TRIAL) SubjectStatusRenderer()
            else if (subject.hasImage) AppHolder.style.drillSubjectHasImageCellViewRenderer()
            else AppHolder.style.drillSubjectCellViewRenderer()
        return StudyObjectViewModel(subject, renderer, StudySubjectActivity::class.java, clickLocker)
    }
}
