/*
 * Shows the challenge's instruction in an alert dialog whose body is a WebView. When the challenge
 * has no instruction, no dialog is built.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.app.AlertDialog
import android.content.DialogInterface
import android.webkit.WebView
import instruction.ChallengeInstructionDisplay
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcHelper

class HtmlInstructionDialog : ChallengeInstructionDisplay {
    /**
     * This flag starts as true and is not read within this class.
     */
    override var isShowInstruction: Boolean = true

    override fun showInstructionDialog(challengeActivity: ChallengeActivity) {
        val instruction = challengeActivity.challenge.instruction ?: return // ガード節

        val dialogBuilder = AlertDialog.Builder(challengeActivity, R.style.ad_banner_dialog)
        dialogBuilder.setTitle(instruction.name)

        val view = challengeActivity.layoutInflater.inflate(R.layout.qk_challenge_html_instruction, null)
        val webView = view.findViewById<WebView>(R.id.qk_challenge_html_instruction_web_view)
        // The instruction text is loaded with an empty first argument and the helper's font style.
        HtmlMcHelper.loadPage("", webView, HtmlMcHelper.getFontStyle(), instruction.text)
        dialogBuilder.setView(view)
        // The start button only dismisses the dialog.
        dialogBuilder.setPositiveButton(R.string.qk_start) { di: DialogInterface, _: Int ->
            di.dismiss()
        }
        dialogBuilder.show()
    }
}
