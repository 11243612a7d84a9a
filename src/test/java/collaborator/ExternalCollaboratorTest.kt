package collaborator

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import jp.co.renmeto.quiz_kit.amazon.AmazonExternalCollaborator
import jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store pages the Amazon collaborator opens (the external-access review dialog: app.review.ReviewTest). */
@RunWith(RobolectricTestRunner::class)
class ExternalCollaboratorTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * also runs before setup, so the permission is granted before the activity is created.
     */
    private fun startRoot() = Robolectric.buildActivity(RootStudyActivity::class.java).also {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }.setup().get()

    @Test
    fun amazonUsesTheAppstoreAppOrElseTheWebStore() {
        shadowOf(app).checkActivities(true)
        val activity = startRoot()
        val appstore = Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=${app.packageName}"))
        val webStore = "https://www.amazon.com/gp/mas/dl/android?s=jp.co.renmeto&showAll=1"
        // Registers a resolving activity for each of the two intents, so both can be started under
        // checkActivities.
        for ((intent, handler) in listOf(appstore to "com.amazon.venezia", Intent(Intent.ACTION_VIEW, Uri.parse(webStore)) to "browser")) {
            shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = handler; name = "Main" }
            })
        }
        AmazonExternalCollaborator().openReviewDialog(activity)
        // The amzn link resolves here, so review opens it rather than the web store.
        assertEquals(appstore.data, shadowOf(activity).nextStartedActivity.data)

        // No app handles the more-apps amzn link: the web store opens, in a new task from a plain context.
        AmazonExternalCollaborator().openMoreApplications(app)
        val web = shadowOf(app).nextStartedActivity
        assertEquals(webStore, web.dataString)
        // Android requires this flag to start an activity from a non-activity context.
        assertTrue(web.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
