/*
 * Shows a custom review prompt. When the user taps yes, it opens this app's page through a market
 * link if an installed app can handle it, and otherwise shows an alert. While the review form A/B
 * test runs, one of four resource sets is chosen when the fragment is constructed, and it restyles
 * the background, buttons and icon. That set's id goes into every tracking event, falling back to
 * "original". Callers set the yes and no listeners and call showReviewDialog; each tap tracks the
 * event, runs the caller's listener, then does the dialog's own handling and dismisses.
 */
package review

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.quiz.util.AppHolder
import app.util.AppUtils
import helper.ActivityHelper
import jp.co.renmeto.quiz_kit.external_access.R
import jp.co.renmeto.quiz_kit.service.common.ABTestingService

class ReviewDialog: DialogFragment() {
    companion object {
        private val TAG = "ReviewDialog"
    }

    // Picked at random per dialog while the review form A/B test is running
    private val variant: ReviewDialogResources? = if (ABTestingService.isRunningReviewFormABTesting()) {
        // The property initializer runs for every new fragment instance, so a recreated fragment
        // can draw a different variant.
        listOf(
            ReviewDialogResources("original", R.drawable.qk_review_bg, R.drawable.qk_review_button_yes, R.color.qk_review_ok_button_title_color, R.drawable.qk_review_button_no, 0),
            ReviewDialogResources("green", R.drawable.qk_review_bg_green, R.drawable.qk_review_button_yes_2, android.R.color.black, R.drawable.qk_review_button_no_2, R.drawable.review_dialog_app_icon),
            ReviewDialogResources("ippatsu", R.drawable.qk_review_bg_ippatsu, R.drawable.qk_review_button_yes_2, android.R.color.black, R.drawable.qk_review_button_no_2, R.drawable.review_dialog_app_icon),
            ReviewDialogResources("yellow", R.drawable.qk_review_bg_yellow, R.drawable.qk_review_button_yes_2, android.R.color.black, R.drawable.qk_review_button_no_2, R.drawable.review_dialog_app_icon),
        ).random(AppUtils.random)
    } else null

    /**
     * When a listener is null, a tap runs only the dialog's own tracking, store launch and
     * dismissal.
     */
    private var yesClickListener: View.OnClickListener? = null
    private var noClickListener: View.OnClickListener? = null

    @SuppressLint("QueryPermissionsNeeded")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val dialog = Dialog(activity)
        dialog.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setContentView(R.layout.qk_fragment_review_dialog);

        // Without a variant, the layout's default images and colors stay as they are.
        variant?.let { variant ->
            dialog.findViewById<ImageView>(R.id.review_bg).setImageResource(variant.bgResId)


            dialog.findViewById<Button>(R.id.review_yes).let { view ->
                view.setBackgroundResource(variant.yesButtonResId)
                view.setTextColor(ContextCompat.getColor(requireContext(), variant.yesButtonTextColorResId))
            }

            dialog.findViewById<Button>(R.id.review_no).let { view ->
                view.setBackgroundResource(variant.noButtonResId)
            }

            // A zero icon id marks a variant that keeps the layout's own icon.
            if (variant.iconResId != 0) {
                dialog.findViewById<ImageView>(R.id.review_icon)
                    .setImageResource(variant.iconResId)
            }
        }


        // The fallback keeps event names in the same "id/action" form when no test is running.
        val id = variant?.id ?: "original"
        AppHolder.tracker.trackEvent(requireContext(), "review_dialog", id + "/open")

        dialog.findViewById<Button>(R.id.review_yes).apply {
            this.setOnClickListener { v ->
                AppHolder.tracker.trackCustomEvent(requireContext(), "reivew_dialog_click")
                AppHolder.tracker.trackEvent(requireContext(), "review_dialog", id + "/tapped/yes")
                // The caller's listener runs before the store intent is resolved or the alert is
                // shown.
                this@ReviewDialog.yesClickListener?.onClick(v)
                val uri = Uri.parse("market://details?id=%s".format(activity.packageName))
                val i = Intent(Intent.ACTION_VIEW, uri)
                val packageManager = activity.packageManager
                // TIRAMISU added the ResolveInfoFlags overload, and older versions take plain int
                // flags.
                val list: MutableList<ResolveInfo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    packageManager.queryIntentActivities(i, PackageManager.ResolveInfoFlags.of(0))
                else
                    packageManager.queryIntentActivities(i, 0)
                // An empty list means no installed app can open the market link, so the alert is
                // shown instead of starting an activity with no handler.
                if (0 < list.size) {
                    ActivityHelper.startActivity(activity, i)
                } else {
                    AlertDialog.Builder(this.context)
                        .setMessage(R.string.qk_review_service_enable_google_play)
                        .setPositiveButton(jp.co.renmeto.quiz_kit.R.string.qk_ok, null)
                        .show()
                }
                // Dismissal comes last, after the listener and the launch or alert.
                this@ReviewDialog.onDismiss(dialog)
            }
        }

        dialog.findViewById<Button>(R.id.review_no).apply {
            this.setOnClickListener { v ->
                AppHolder.tracker.trackEvent(requireContext(), "review_dialog", id + "/tapped/no")
                // As with yes, the caller's listener runs before the dialog closes.
                this@ReviewDialog.noClickListener?.onClick(v)
                this@ReviewDialog.onDismiss(dialog)
            }
        }

        return dialog
    }

    /**
     * "イイえ"がクリックされたときのハンドラを設定します。
     * @param handler　"イイえ"がクリックされたときのハンドラー。
     */
    fun setNoClickListener(handler: View.OnClickListener?) {
        noClickListener = handler
    }

    /**
     * "ハイ"がクリックされたときのハンドラを設定します。
     * @param handler　"ハイ"がクリックされたときのハンドラー。
     */
    fun setYesClickListener(handler: View.OnClickListener?) {
        yesClickListener = handler
    }


    /**
     * Shows the dialog under the fixed TAG so the manager can find it by that tag.
     */
    fun showReviewDialog(manager: FragmentManager) {
        show(manager, TAG)
    }
}
