/*
 * Base study screen that builds grid cells for HTML menus, house ads and ad spots, and does
 * app-level startup when usesSettingsNavigation is true. The add helpers append cells to a
 * caller's list, each sharing clickLocker, and house-ad cells also record their impression paths.
 * In that mode onCreate notifies externalCollaborator, shows a help dialog, sets up notifications,
 * consumes StudyCast launch info, asks for notification permission and makes back send the task to
 * the background; onDestroy mirrors the collaborator call with finish.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import app.quiz.util.AppHolder
import app.cells.AdSpotStudyCell
import app.cells.BottomHouseAdCell
import app.cells.HtmlMenuStudyCell
import app.cells.StudyCell
import app.cells.TopHouseAdCell
import notification.LocalNotificationHandler
import app.util.AppUtils

import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature
import jp.co.renmeto.quiz_kit.model.study.StudyObject

abstract class StudyActivity : QKViewModelGridActivity() {

    /**
     * キャッシュ付きLayoutResID取得
     */
    override fun getLayoutResID(): Int = layoutResId
    private val layoutResId = R.layout.qk_study

    private var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

    private fun needsNotificationPermission(activity: Activity): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // never ask.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) return false
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        ) !=
                PackageManager.PERMISSION_GRANTED
    }

    private fun onNotificationPermissionResult(granted: Boolean) {
    }

    /**
     * Skips when the service class name resource is blank or permission is already granted;
     * registering the launcher just before launching works because this runs only from onCreate,
     * before the activity is started.
     */
    private fun requestNotificationPermission() {
        val localNotificationClassName =
            getString(R.string.qk_local_notificatoin_sevice_class_name)
        if (localNotificationClassName.isBlank()) return
        if (!needsNotificationPermission(this)) return
        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { it ->
                onNotificationPermissionResult(it)
            }
        notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    protected open fun addHtmlMenuContents(
        vms: MutableList<StudyCell>,
        studyObject: StudyObject
    ) {
        // One HtmlMenuStudyCell per content returned for the study object's id, in that order.
        AppHolder.model.htmlMenuContentsFor(studyObject.id).forEach { htmlMenuContent ->
            vms.add(
                HtmlMenuStudyCell(
                    htmlMenuContent,
                    clickLocker
                )
            )
        }
    }

    protected open fun addHouseAds(
        vms: MutableList<StudyCell>,
        studyObject: StudyObject,
        layoutResId: Int,
        isTop: Boolean
    ) {
        // isTop picks the top or bottom cell type; either way its impressionPath goes into
        // houseAdOnResumeImpIds before the cell is appended.
        if (!HouseAdFeature.enabled) return
        val vm = if (isTop) {
            TopHouseAdCell(
                this,
                studyObject,
                HouseAdFeature.app,
                layoutResId,
                clickLocker
            ).also {
                houseAdOnResumeImpIds.add(
                    it.impressionPath
                )
            }
        } else {
            BottomHouseAdCell(
                this,
                studyObject,
                HouseAdFeature.app,
                layoutResId,
                clickLocker
            ).also {
                houseAdOnResumeImpIds.add(
                    it.impressionPath
                )
            }
        }
        vms.add(vm)
    }

    protected fun addAdSpot(
        vms: MutableList<StudyCell>,
        studyObject: StudyObject,
        adSpot: AdSpot,
        layoutResId: Int
    ) {
        // When adSpot.adEnabled is false the list is left unchanged.
        if (adSpot.adEnabled) {
            val vm = AdSpotStudyCell(
                this,
                studyObject,
                adSpot,
                layoutResId,
                clickLocker
            )
            vms.add(vm)
        }
    }

    fun createAdaptiveBannerView(
        adSpot: AdSpot,
        isTop: Boolean,
        backgroundResId: Int,
        text: String
    ): AdaptiveListBannerView? {
        // Gated on adSpot.enabled rather than adEnabled; callers must handle null, and isTop picks
        // the "study/top" or "study/bottom" label.
        return if (adSpot.enabled) {
            AdaptiveListBannerView(
                this,
                adSpot,
                if (isTop) "study/top" else "study/bottom",
                R.dimen.qk_style_basic_study_object_cell_layout_marginLeftRight,
                R.dimen.qk_style_basic_study_object_cell_layout_marginTop,
                backgroundResId,
                text
            )
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Everything below runs only in settings-navigation mode, matching the teardown in
        // onDestroy.
        if (usesSettingsNavigation()) {
            QuizApplication.getInstance().externalCollaborator.onCreateAtStudy(
                applicationContext,
                this
            )

            // help dialog

            AppUtils.showOnceDialog(
                this,
                R.string.qk_study_study_activity_message_help_dialog,
                "StudyActivity.IsHelpDialogShown"
            )

            QuizApplication.getInstance().pushNotificationService?.execute(this)

            LocalNotificationHandler.setup(
                this
            )

            if (StudyCastConnectionFeature.enabled(this)) {
                StudyCastConnectionFeature.consumeLaunchInfo(this@StudyActivity)
            }

            requestNotificationPermission()

            this.onBackPressedDispatcher.addCallback(
                this
            ) {
                // Back moves the whole task to the background instead of finishing this activity.
                moveTaskToBack(true)
            }
        }

    }

    override fun onDestroy() {
        // Calls the collaborator's finish before super.onDestroy, only in the mode that called
        // onCreateAtStudy.
        if (usesSettingsNavigation()) {
            QuizApplication.getInstance().externalCollaborator.finish(applicationContext)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume regardless of mode, so a first settings-navigation start runs
        // consumeLaunchInfo in both onCreate and onResume.
        if (StudyCastConnectionFeature.enabled(this)) {
            StudyCastConnectionFeature.consumeLaunchInfo(this)
        }
    }

}
