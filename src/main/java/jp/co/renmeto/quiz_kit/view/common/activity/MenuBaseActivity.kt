/*
 * An abstract base activity whose toolbar carries a study options menu with a sound on/off item,
 * plus either an up arrow or a settings icon that opens a menu dialog. Subclasses choose the icon
 * through usesSettingsNavigation. Pressing the sound item either opens sound settings or flips
 * GR's sound flag and starts or stops the study BGM. It then invalidates the options menu, which
 * makes onPrepareOptionsMenu redraw the volume icon from the current flag; updateControls triggers
 * the same redraw. The nested dialog fragment stacks optional menu buttons in a vertical column,
 * and each button closes the dialog after its action.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import certificate.CertificateViewer
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.FAQFeature
import jp.co.renmeto.quiz_kit.model.feature.QuestionSoundFeature
import app.quiz.util.AppActions
import app.quiz.util.AppHolder
import app.util.AdImageResources

/*
 * 「勉強」メニューとサウンド切替を持つアクティビティーのベースクラス
 */
abstract class MenuBaseActivity: CommonActivity() {

    /**
     * Subclasses that return true get a settings icon that opens the menu dialog; all others get
     * the standard up arrow.
     */
    override fun onCreateLeftButton() {
        val actionBar = supportActionBar
        if(usesSettingsNavigation()) {
            // Turned off before the icon is set, because turning it off clears the navigation icon.
            actionBar?.setDisplayHomeAsUpEnabled(false)
            toolbar.setNavigationIcon(R.drawable.ic_settings_white_24dp)
            toolbar.setNavigationOnClickListener { showMenuDialog(this, it) }
        } else
            actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Returning true makes the inflated study menu show; its sound item is handled in
     * onOptionsItemSelected and restyled in onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.qk_study_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.qk_menu_sound_onoff -> {
                // While QuestionSoundFeature is enabled, the sound item opens sound settings
                // instead of toggling the sound directly.
                if(QuestionSoundFeature.enabled())
                    SettingsActivity.startSoundSettings(this)
                else {
                    // The flag is flipped before isSoundOn is read, so the read gives the new
                    // state: if sound was off, the toggle turns it on and the study BGM starts.
                    GR.instance().toggleSoundOn(applicationContext)
                    if (GR.instance().isSoundOn) {
                        GR.instance().playStudyBGM(applicationContext)
                    } else {
                        GR.instance().stopBGM()
                    }
                    // Invalidating makes the framework call onPrepareOptionsMenu again, so the
                    // icon matches the new flag.
                    invalidateOptionsMenu()
                }
            }
        }
        // Every item, the sound item included, is still passed on to the superclass for its own
        // handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        val soundOn = menu.findItem(R.id.qk_menu_sound_onoff)
        // A menu without the sound item is left unchanged.
        if(soundOn != null) {
            soundOn.setIcon(if (GR.instance().isSoundOn) R.drawable.ic_volume_up_white_24dp else R.drawable.ic_volume_off_white_24dp)
        }
        return true
    }

    override fun onDestroy() {
        // Only activities that use settings navigation report their destruction to the local
        // notification service.
        if(usesSettingsNavigation()) {
            QuizApplication.getInstance().localNotificationService.onApplicationDestroy(this)
        }
        super.onDestroy()
    }

    // true の場合、ナビゲーションボタンでメニューダイアログを開く
    abstract fun usesSettingsNavigation(): Boolean

    override fun updateControls() {
        super.updateControls()
        // サウンドオンオフのアイコンを反映する
        invalidateOptionsMenu()
    }

    companion object {
        /**
         * The dialog gets an empty argument bundle and is shown under the fragment tag
         * "menuDialog".
         */
        private fun showMenuDialog(activity: MenuBaseActivity, view: View) {
            MenuDialogFragment().apply {
                arguments = Bundle()
            }.show(activity.supportFragmentManager, "menuDialog")
        }
    }

    /*
     * 設定などのメニューボタンを並べたダイアログ
     */
    class MenuDialogFragment: DialogFragment() {
        /**
         * Each button is styled by wrapping the context in the qk_menu_button theme, fills the
         * parent's width and is 50 dp tall once converted to pixels.
         */
        private fun createMenuButton(resId: Int, handler: View.OnClickListener): AppCompatButton {
            val button = AppCompatButton(ContextThemeWrapper(requireContext(), R.style.qk_menu_button))
            button.setText(resId)
            button.setOnClickListener(handler)
            val height = AdImageResources.dpToPx(50)
            button.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, height)
            return button
        }

        /**
         * Buttons are added in a fixed order. The optional ones depend on an award certificate
         * being present, on feature checks, on boolean resources and on trademark strings, and
         * Close is always last.
         */
        private fun buildMenuLayout(): LinearLayout {
            val layout = LinearLayout(requireContext())
            layout.layoutParams = ViewGroup.LayoutParams(AdImageResources.dpToPx(300), WRAP_CONTENT)
            layout.setBackgroundResource(R.drawable.qk_dialog_flame)
            val padding = AdImageResources.defaultPadding()
            layout.setPadding(padding, padding, padding, padding)
            layout.orientation = LinearLayout.VERTICAL
            val certificate = AppHolder.model.awardCertificate
            if(certificate != null) {
                layout.addView(createMenuButton(R.string.qk_award_certificate) {
                    // The page is tracked with an acquired or not_acquired label before the
                    // certificate is shown.
                    AppHolder.tracker.trackPage(layout.context,"star_menu/award_certificate", if(certificate.isAcquired()) "acquired" else "not_acquired")
                    CertificateViewer.show(requireActivity(), certificate, false, true, false)
                    dismiss()
                })
            }
            layout.addView(createMenuButton(R.string.qk_settings) {
                SettingsActivity.start(requireActivity())
                dismiss()
            })
            if(FAQFeature.enabled(requireContext())) {
                layout.addView(createMenuButton(R.string.qk_feature_faq) {
                    FAQFeature.open(requireContext())
                    dismiss()
                })
            }
            if (resources.getBoolean(R.bool.qk_settings_inquiry)) {
                layout.addView(createMenuButton(R.string.qk_inquiry) {
                    AppActions.showInquiryDialog(requireActivity(), null)
                    dismiss()
                })
            }
            if(resources.getBoolean(R.bool.qk_share_enabled)) {
                layout.addView(createMenuButton(R.string.qk_star_menu_cheer_with_review) {
                    QuizApplication.getInstance().externalCollaborator.openReviewDialog(requireActivity())
                    dismiss()
                })

                layout.addView(createMenuButton(R.string.qk_finish_interstitial_recommend) {
                    AppActions.shareApp(requireActivity())
                    dismiss()
                })
            }
            // The first trademark string serves as both the button label and the message dialog's
            // title, and the second string is the message.
            val trademarks = AppHolder.getTrademarkStrings(requireContext())
            if (trademarks.isNotEmpty()) {
                layout.addView(createMenuButton(trademarks[0]) {
                    AppActions.showMessageDialog(requireActivity(), trademarks[0], trademarks[1])
                    dismiss()
                })
            }
            if (resources.getBoolean(R.bool.qk_feature_about_this_app_enabled)) {
                layout.addView(createMenuButton(R.string.qk_feature_about_this_app_title) {
                    AppActions.showMessageDialog(requireActivity(), R.string.qk_feature_about_this_app_title, R.string.qk_feature_about_this_app_text)
                    dismiss()
                })
            }
            if (resources.getBoolean(R.bool.qk_developer_privacy_policy_enabled)) {
                // This flag is read once while the layout is built, and the click handler uses
                // that stored value.
                val openingInApp = resources.getBoolean(R.bool.qk_developer_privacy_policy_open_in_app)
                layout.addView(createMenuButton(R.string.qk_privacy_policy) {
                    if(openingInApp)
                        AppActions.openPrivacyPolicy(requireActivity())
                    else
                        AppActions.openPrivacyPolicyInBrowser(requireActivity())
                    dismiss()
                })
            }
            layout.addView(createMenuButton(R.string.qk_close) { dismiss() })


            return layout
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The built button column becomes the whole content view of the alert dialog.
            val builder = AlertDialog.Builder(activity)
            builder.setView(buildMenuLayout())
            val dialog = builder.create()
            // A transparent window background hides the default dialog frame, so only the layout's
            // own qk_dialog_flame background shows.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
    }
}
