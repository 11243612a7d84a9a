/*
 * Builds an AlertDialog titled with the certificate, with a close button and, for an acquired
 * sharable certificate, a share button. Any dismissal unlocks the given locker. An acquired
 * certificate plays the maru sound when celebrates is set.
 */
package certificate

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppActions
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * Shows whether an award certificate has been acquired. Closing it releases the click locker.
 */
object CertificateViewer {
    fun show(
        activity: FragmentActivity,
        certificate: AwardCertificate,
        celebrates: Boolean,
        cancelable: Boolean,
        sharable: Boolean,
        clickLocker: ClickLocker? = null
    ) {
        val acquired = certificate.isAcquired()
        val builder = AlertDialog.Builder(activity)
            .setTitle(certificate.title)
            .setMessage(if (acquired) R.string.qk_study_certificate_acquired else R.string.qk_study_certificate_not_acquired)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.qk_close, null)
        if (sharable && acquired) {
            builder.setNeutralButton(R.string.qk_study_share) { _, _ -> AppActions.shareApp(activity) }
        }
        val dialog = builder.create()
        // Dismiss fires after the close or share button and after a cancel, so the locker is
        // released on every exit. A null locker is skipped.
        dialog.setOnDismissListener { clickLocker?.unlock() }
        dialog.show()
        // The sound plays after show, so it accompanies the visible dialog.
        if (celebrates && acquired) {
            GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_question_answer_maru)
        }
    }
}
