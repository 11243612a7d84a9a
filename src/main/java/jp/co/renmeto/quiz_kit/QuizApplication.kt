/*
 * Sets up the app's shared state in onCreate, in a fixed order, before any screen opens. A string
 * resource picks the store collaborator, which is initialized at once. The notification service
 * comes next, then AppHolder receives the app information, style, ad manager and tracker. Ad audio
 * and sound loading come last; the sound list is read from the style that AppHolder now holds.
 */
package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.Application
import android.content.Context
import app.quiz.util.AppHolder
import collaborator.ExternalCollaborator
import config.AppInfo
import jp.co.renmeto.quiz_kit.ad.AdManager
import jp.co.renmeto.quiz_kit.amazon.AmazonExternalCollaborator
import jp.co.renmeto.quiz_kit.external_access.ExternalAccessExternalCollaborator
import jp.co.renmeto.quiz_kit.external_collaboration.DefaultExternalCollaborator
import jp.co.renmeto.quiz_kit.local_notification.LocalNotificationService
import jp.co.renmeto.quiz_kit.model.common.ApplicationInformation
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.settings.AdSoundOnOffSetting
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker
import jp.co.renmeto.quiz_kit.style.ShooterStyle

/**
 * The app: sets up device info, the store collaborator, ads, the app model and sounds before any
 * screen opens.
 */
class QuizApplication : Application() {

    /** Push notifications need a remote service, which this app does not have. */
    interface PushNotificationService {
        fun execute(activity: Activity)
    }

    lateinit var externalCollaborator: ExternalCollaborator
        private set
    lateinit var localNotificationService: LocalNotificationService
        private set
    /**
     * Always null here, so callers must handle the absence of a push service.
     */
    val pushNotificationService: PushNotificationService? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so getInstance() already works during the steps below; before
        // onCreate, the lateinit makes it throw.
        instance = this
        // HtmlMcHelper reads the device type while AppHolder.init builds the view settings.
        AppInfo.init(this)
        externalCollaborator = createExternalCollaborator(this)
        // The collaborator is initialized before AppHolder is built, so it is ready when the app
        // model is set up.
        externalCollaborator.init(this)
        localNotificationService = LocalNotificationService(this)
        // AdManager is built as an argument, so the ad network and spots are registered before
        // AppHolder.init runs.
        AppHolder.init(this, ApplicationInformation(this), ShooterStyle(), AdManager(this), AccessAnalysisTracker())
        AdSoundOnOffSetting.updateAdAudioSetting(this)
        // AppHolder.style is read here, so this line must come after AppHolder.init.
        GR.instance().oggSoundPlayer.load(AppHolder.style.requiredSoundResIDs())
    }

    companion object {
        private lateinit var instance: QuizApplication

        @JvmStatic
        fun getInstance(): QuizApplication = instance

        /** R.string.qk_external_collaborator: "default", "amazon" or "external_access". */
        private fun createExternalCollaborator(context: Context): ExternalCollaborator {
            // Any other value, including an empty string, gives DefaultExternalCollaborator.
            return when (context.getString(R.string.qk_external_collaborator)) {
                "amazon" -> AmazonExternalCollaborator()
                "external_access" -> ExternalAccessExternalCollaborator()
                else -> DefaultExternalCollaborator()
            }
        }
    }
}
