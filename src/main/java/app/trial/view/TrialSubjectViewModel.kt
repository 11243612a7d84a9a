/*
 * Builds the list cell model for one trial Subject. It creates the Subject's award certificate
 * once, when the model is constructed. On launch it plays the selection sound and then opens that
 * certificate in CertificateViewer, passing the shared click locker. Drawing is done by the shared
 * TrialSubjectSummaryRenderer.
 */
package app.trial.view

import androidx.fragment.app.FragmentActivity
import app.cells.StudyCell
import certificate.CertificateViewer
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.trial.TrialSubjectAwardCertificate
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class TrialSubjectViewModel(private val subject: Subject, clickLocker: ClickLocker):StudyCell(clickLocker,false,0) {

    private val certificate: AwardCertificate;

    /**
     * The certificate is created once here and reused on every launch, so it reflects this same
     * Subject instance each time.
     */
    init {
        certificate = TrialSubjectAwardCertificate(subject);
    }

    override val studyObject: StudyObject
        get() {
          return subject;
        }

    /**
     * The sound plays before the viewer opens, so the feedback is heard even while the certificate
     * is still loading.
     */
    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID());

        CertificateViewer.show(activity,certificate,false,true,false,clickLocker);
    }

    override val cellRenderer: QKViewModelCellRenderer
        get() {
          return TrialSubjectSummaryRenderer.instance;
        }
}
