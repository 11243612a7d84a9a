/*
 * Builds a share menu dialog whose message, buttons and callbacks come from fields set on the
 * fragment before it is shown. onCreateDialog inflates the layout once through buildView, which
 * reads those fields. buildView also hides the other, review and more-apps buttons unless the
 * qk_share_enabled resource is true. Clicks go to the stored callbacks or to the companion
 * helpers.
 */
package app.quiz.share

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature

/**
 * 共有機能のメニュー画面
 */
class ShareMenuDialog : DialogFragment() {

    /**
     * Callbacks and options live only in instance fields, not in the fragment arguments. They must
     * therefore be set before the dialog is created, and they are not restored if the system
     * recreates the fragment.
     */
    private var onDismissListener: (() -> Unit)? = null

    private var onConfirmListener: (() -> Unit)? = null

    private var onOthersListener: (() -> Unit)? = null

    /**
     * The more-apps button appears only when this is true and sharing is also enabled.
     */
    private var showMoreApps: Boolean = true

    private var message: String = ""

    fun setOnConfirmListener(onConfirmListener: (() -> Unit)?) {
        this.onConfirmListener = onConfirmListener
    }

    fun setOnOthersListener(onOthersListener: (() -> Unit)?) {
        this.onOthersListener = onOthersListener
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)?) {
        this.onDismissListener = onDismissListener
    }

    fun setShowMoreApps(showMoreApps: Boolean) {
        this.showMoreApps = showMoreApps
    }

    fun setMessage(message: String) {
        this.message = message
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setView(buildView())

        return builder.create()
    }

    private fun buildView(): View {
        val view = View.inflate(context, R.layout.qk_share_menu_dialog, null)
        // Without an attached activity, the bare inflated layout is returned with no listeners set
        // and no visibility changes.
        val activity = activity ?: return view
        val shareEnabled: Boolean = view.resources.getBoolean(R.bool.qk_share_enabled)
        // メッセージ
        val txtMessage = view.findViewById<TextView>(R.id.qk_share_menu_message)
        if (message.isEmpty()) {
            txtMessage.visibility = View.GONE
        } else {
            txtMessage.text = message
        }
        // その他
        val btnOthers = view.findViewById<Button>(R.id.qk_share_menu_others)
        if (shareEnabled) {
            btnOthers.setOnClickListener { this.onOthersClicked(it) }
        } else {
            btnOthers.visibility = View.GONE
        }
        // レビュー
        val btnReview = view.findViewById<Button>(R.id.qk_share_menu_review)
        if (shareEnabled) {
            btnReview.setOnClickListener { openReview(activity, it) }
        } else {
            btnReview.visibility = View.GONE
        }
        // その他のアプリ
        val btnMoreApps = view.findViewById<Button>(R.id.qk_share_menu_more_apps)
        if (showMoreApps && shareEnabled) {
            btnMoreApps.setOnClickListener { openMoreApps(activity, it) }
        } else {
            btnMoreApps.visibility = View.GONE
        }

        // 閉じる
        val btnClose = view.findViewById<Button>(R.id.qk_share_menu_close)
        // Close is wired whatever qk_share_enabled says.
        btnClose.setOnClickListener { this.onCloseClicked(it) }

        return view
    }

    private fun onOthersClicked(view: View) {
        // Unlike Close, this does not dismiss the dialog, and it calls the listener only if one
        // was set.
        onOthersListener?.also { it() }
    }

    private fun onCloseClicked(view: View) {
        // The dismiss listener runs after dismiss() only for the Close button; closing the dialog
        // by other means does not call it.
        dismiss()
        onDismissListener?.also { it() }
    }

    companion object {
        /**
         * Both helpers ignore the clicked view. Opening the review is delegated to the
         * application's externalCollaborator, which is given the hosting activity.
         */
        private fun openReview(activity: FragmentActivity, view: View) {
            QuizApplication.getInstance().externalCollaborator.openReviewDialog(activity)
        }

        private fun openMoreApps(activity: FragmentActivity, view: View) {
            // Opens the more-apps feature with a fixed award_certificate argument and an empty
            // string.
            MoreAppsFeature.open(activity, "award_certificate", "")
        }
    }
}
