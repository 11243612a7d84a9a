/*
 * Lists every subject group of the app model as one tappable cell, with optional ad cells before
 * and after them. createViewModels builds the list in a fixed order: HTML menu contents, leading
 * ads, one StudyObjectViewModel per group, then trailing ads. Subclasses supply the renderer
 * shared by the group cells and the activity class those cells open. The ad helpers either add
 * house-ad cells or create banner views, storing them in secondaryListBannerView (leading) or
 * listBannerView (trailing).
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.os.Bundle
import android.widget.ImageView
import app.cells.ActivityAdViewCell
import app.cells.LeadingActivityAdViewCell
import app.cells.MoreAppsStudyCell
import app.cells.StudyCell
import app.quiz.util.AppHolder
import app.trial.view.StudyObjectViewModel
import app.util.AppUtils
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

abstract class BaseStudyActivity : StudyActivity() {

    override fun hasBanner(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = AppHolder.model.name

        // Runs after super.onCreate; if the current layout had no qk_study_background view, the
        // lookup would give null and setImageResource would throw.
        val imageView = findViewById<ImageView>(R.id.qk_study_background)
        imageView.setImageResource(R.drawable.qk_study_app_background)
    }

    override val screenNameParam: String = ""
    override fun usesSettingsNavigation(): Boolean {
        return true
    }

    /**
     * Nothing is read from the intent here, because every value this screen uses comes from
     * AppHolder.model.
     */
    override fun setObjectsOnCreate() { }

    override val pageName: String = ""

    override fun createViewModels(): MutableList<StudyCell> {
        val holder = AppHolder
        // Capacity covers only the group cells, so menu and ad cells grow the list. For example,
        // with 3 groups, both ad checks passing and banners created, the list holds the menu
        // contents, a leading banner, 3 group cells and a trailing banner.
        val items = ArrayList<StudyCell>(holder.model.subjectGroups.size)
        addHtmlMenuContents(items, holder.model)

        // The boolean passed to canAddMoreAppsOnStudyAppFor selects the position: true here for
        // leading, false below for trailing.
        val canAddLeadingAds = (holder.adManager.houseAdEnabled && holder.style.canAddMoreAppsOnStudyAppFor(holder.model, true))
        if (canAddLeadingAds) {
            addLeadingAds(items)
        }
        // One renderer instance is created per build and shared by all group cells.
        val renderer = createCellRenderer()
        for (group in holder.model.subjectGroups) {
            val item = StudyObjectViewModel(group, renderer, itemActivityClass, clickLocker)
            items.add(item)
        }

        val canAddTrailingAds = (holder.adManager.houseAdEnabled && holder.style.canAddMoreAppsOnStudyAppFor(holder.model, false))
        if (canAddTrailingAds) {
            addTrailingAds(items)
        }
        return items
    }

    protected abstract val itemActivityClass: Class<*>
    protected abstract fun createCellRenderer(): QKViewModelCellRenderer

    /**
     * If HouseAdFeature is enabled, this adds either one MoreAppsStudyCell or the addHouseAds
     * cells. Otherwise it tries a banner from listBannerAdSpot and falls back to a
     * MoreAppsStudyCell when no banner view is created.
     */
    private fun addLeadingAds(items: MutableList<StudyCell>) {
        if (HouseAdFeature.enabled) {
            // When both features are on, a coin flip decides between a single MoreAppsStudyCell and the
            // house-ad cells from addHouseAds.
            if (MoreAppsFeature.enabled(this) && AppUtils.random.nextBoolean()) {
                val cell = MoreAppsStudyCell(this, clickLocker, pageName, screenNameParam)
                houseAdOnResumeImpIds.add(cell.impressionId)
                items.add(cell)
            } else {
                addHouseAds(items, AppHolder.model, AppHolder.style.drillHouseAdSubjectLayoutResID(), true)
            }
        } else {
            val adManager = AppHolder.adManager
            val listBannerAdSpot = adManager.listBannerAdSpot
            val adView = createAdaptiveBannerView(listBannerAdSpot, true, R.drawable.qk_study_subject_ad_cell_background,
                    resources.getString(R.string.qk_study_app_ad_cell_text_string))
            if (adView != null) {
                items.add(LeadingActivityAdViewCell(this, adView, clickLocker))
            }
            // Assigned even when adView is null, so a failed banner leaves the field null, and the
            // fallback check below reads that result.
            secondaryListBannerView = adView
            if (secondaryListBannerView == null) {
                // AdMob広告枠のビューが作れなかった場合、代替のハウス広告を表示する
                if (MoreAppsFeature.enabled(this)) {
                    val cell = MoreAppsStudyCell(this, clickLocker, pageName, screenNameParam)
                    houseAdOnResumeImpIds.add(cell.impressionId)
                    items.add(cell)
                }
            }
        }
    }

    /**
     * On the banner path, onListBannerViewSet is called even when adView is null and no cell was
     * added.
     */
    private fun addTrailingAds(items: MutableList<StudyCell>) {
        if (HouseAdFeature.enabled) {
            addHouseAds(items, AppHolder.model, AppHolder.style.drillHouseAdSubjectLayoutResID(), false)
        } else {
            val adManager = AppHolder.adManager
            val listBannerAdSpot = adManager.listBannerAdSpot
            val adView = createAdaptiveBannerView(listBannerAdSpot, false, R.drawable.qk_study_subject_ad_cell_background,
                    resources.getString(R.string.qk_study_app_ad_cell_text_string))
            if (adView != null) {
                items.add(ActivityAdViewCell(this, adView, clickLocker))
            }
            listBannerView = adView
            onListBannerViewSet()
        }

    }
}
