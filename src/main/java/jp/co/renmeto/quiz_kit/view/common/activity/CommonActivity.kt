package jp.co.renmeto.quiz_kit.view.common.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.quiz.util.AppHolder
import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * Base of every screen: a Toolbar as the action bar above the layout of getLayoutResID(), a banner
 * area below it, and the Ad lifecycle calls.
 */
abstract class CommonActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar
        private set

    /**
     * Impression paths of the house ads on this screen, reported on every resume.
     */
    val houseAdOnResumeImpIds: MutableList<String> = mutableListOf()

    open val pageName: String
        get() = ""

    open val screenNameParam: String?
        get() = null

    abstract fun getLayoutResID(): Int

    /**
     * Reads the screen's objects (usually from the intent); runs before the layout is set.
     */
    open fun setObjectsOnCreate() {}

    open fun hasBanner(): Boolean = false

    open fun qkStyle(): QKStyle? = null

    /**
     * Default navigation button: the up arrow.
     */
    open fun onCreateLeftButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    open fun updateControls() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any layout is set, so overrides must not touch views.
        setObjectsOnCreate()
        setContentView(R.layout.qk_common_activity)
        val content = findViewById<ViewGroup>(R.id.qk_common_content)
        // The screen's layout goes inside the common layout's content area, between the toolbar
        // and the banner area.
        layoutInflater.inflate(getLayoutResID(), content, true)
        toolbar = findViewById(R.id.qk_common_toolbar)
        // Must come before onCreateLeftButton, which uses supportActionBar.
        setSupportActionBar(toolbar)
        onCreateLeftButton()
        Ad.activityOnCreate(this)
    }

    /**
     * Defaults to true. Only a showBanner(false) call before onPostCreate leaves the banner out.
     */
    private var bannerShown = true

    /**
     * Set while the screen is created; false leaves out the banner below the layout.
     */
    protected fun showBanner(show: Boolean) {
        bannerShown = show
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done in onPostCreate, after the subclass's onCreate, so a showBanner call made there
        // still counts.
        if (bannerShown && hasBanner() && AppHolder.adManager.listBannerAdSpot.enabled) {
            val banner = AppHolder.adManager.listBannerAdSpot.createAdView(this)
            findViewById<ViewGroup>(R.id.qk_common_banner).apply {
                addView(banner)
                visibility = View.VISIBLE
            }
            banner.load()
        }
    }

    override fun onStart() {
        super.onStart()
        Ad.activityOnStart(this)
        QuizApplication.getInstance().externalCollaborator.onStart(this)
    }

    override fun onResume() {
        super.onResume()
        Ad.activityOnResume(this)
        QuizApplication.getInstance().externalCollaborator.onResume(this)
        // An empty pageName means the screen is not tracked.
        if (pageName.isNotEmpty()) {
            AppHolder.tracker.trackPage(this, pageName, screenNameParam.orEmpty())
        }
        // Sent on every resume, not just the first.
        houseAdOnResumeImpIds.forEach { AppHolder.tracker.trackEvent(this, "house_ad", it) }
        updateControls()
    }

    override fun onPause() {
        // Ads and the collaborator are paused before super, as in onStop and onDestroy.
        Ad.activityOnPause(this)
        QuizApplication.getInstance().externalCollaborator.onPause(this)
        super.onPause()
    }

    override fun onStop() {
        Ad.activityOnStop(this)
        super.onStop()
    }

    override fun onDestroy() {
        Ad.activityOnDestroy(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes this screen rather than navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
