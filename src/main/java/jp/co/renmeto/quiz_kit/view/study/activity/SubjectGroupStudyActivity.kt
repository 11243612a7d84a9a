/*
 * Lists the subjects of one subject group, taken from the launching intent. setObjectsOnCreate
 * assigns the lateinit subjectGroup, and onCreate, screenNameParam and createViewModels all read
 * it, so any read before that assignment throws. The list order is: optional recommended-quiz
 * cell, HTML menu contents, leading ads, one subclass-made cell per subject, an optional gallery
 * cell, a native ad spot, and trailing ads. Ad selection follows the same house-ad or banner
 * branching as the app-level study list, with the group as the house-ad source.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.os.Bundle
import android.widget.ImageView
import app.cells.ActivityAdViewCell
import app.cells.GalleryStudyCell
import app.cells.LeadingActivityAdViewCell
import app.cells.MoreAppsStudyCell
import app.cells.StudyCell
import app.cells.TodaysRecommendedQuizViewModel
import app.quiz.util.AppHolder
import app.quizintent.SubjectGroupIntents
import app.util.AppUtils
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.GalleryFeature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.feature.TodaysRecommendedQuizFeature
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup

abstract class SubjectGroupStudyActivity : StudyActivity() {
    protected lateinit var subjectGroup: SubjectGroup

    override fun hasBanner(): Boolean {
        return true
    }

    /**
     * Evaluated once when the activity is constructed, from AppHolder.model;
     * usesSettingsNavigation returns this value.
     */
    private val singleSubjectGroup: Boolean = !AppHolder.model.hasStudyApp && AppHolder.model.hasStudySubjectGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = subjectGroup.name

        val imageView = findViewById<ImageView>(R.id.qk_study_background)
        imageView.setImageResource(
                if (subjectGroup.subjects.first().hasImage) { R.drawable.qk_study_app_has_image_background }
                else { R.drawable.qk_study_app_background }
        )
    }

    /**
     * A getter rather than a stored value, so it reflects subjectGroup only after
     * setObjectsOnCreate has run.
     */
    override val screenNameParam: String
        get() = subjectGroup.id

    public override fun usesSettingsNavigation(): Boolean {
        return singleSubjectGroup
    }

    override fun setObjectsOnCreate() {
        subjectGroup = SubjectGroupIntents.getSubjectGroup(intent)
    }

    override val pageName: String = "subject_groups"

    override fun createViewModels(): MutableList<StudyCell> {
        val subjects = subjectGroup.subjects
        val n = subjects.size
        val items = ArrayList<StudyCell>(n)

        // When enabled, the recommended-quiz cell goes first, above even the HTML menu contents.
        if (TodaysRecommendedQuizFeature.remoteEnabled(this)) {
            items.add(TodaysRecommendedQuizViewModel(clickLocker))
        }

        addHtmlMenuContents(items, subjectGroup)
        if (AppHolder.adManager.houseAdEnabled && AppHolder.style.canAddMoreAppsOnStudyGroupFor(subjectGroup, true)) {
            addLeadingAds(items)
        }
        for (i in 0 until n) {
            val subject: Subject = subjects[i]
            val subjectCell = createSubjectCell(subject)
            items.add(subjectCell)
        }

        // At most one gallery cell is added for the whole group, and only when GalleryFeature
        // exposes a subject-group gallery category.
        val galleryQuizCategory = GalleryFeature.studySubjectGroupGalleryQuizCategory
        if (galleryQuizCategory != null) {
            items.add(GalleryStudyCell(galleryQuizCategory.gallery, R.layout.qk_study_object_gallery_cell, clickLocker))
        }

        // The native ad spot follows the subject and gallery cells and uses menuCellNative with
        // the subject layout.
        addAdSpot(items,
                subjectGroup,
                AppHolder.adManager.menuCellNative,
                AppHolder.style.drillMenuCellNativeAdSubjectLayoutResID(),
        )

        if (AppHolder.adManager.houseAdEnabled && (AppHolder.style.canAddMoreAppsOnStudyGroupFor(subjectGroup, false))) {
            addTrailingAds(items)
        }
        return items
    }

    /**
     * If HouseAdFeature is enabled, a coin flip, when MoreAppsFeature is also enabled, chooses
     * between one MoreAppsStudyCell and the group's house ads. Otherwise a leading banner from
     * listBannerAdSpot is tried, with a MoreAppsStudyCell as fallback.
     */
    private fun addLeadingAds(items: MutableList<StudyCell>) {
        if (HouseAdFeature.enabled) {
            // When both features are on, a coin flip decides between one MoreAppsStudyCell and the
            // addHouseAds cells.
            if (MoreAppsFeature.enabled(this) && AppUtils.random.nextBoolean()) {
                items.add(MoreAppsStudyCell(this, clickLocker, pageName, screenNameParam))
            } else {
                addHouseAds(items, subjectGroup, AppHolder.style.drillHouseAdSubjectLayoutResID(), true)
            }
        } else {
            val adManager = AppHolder.adManager
            val listBannerAdSpot = adManager.listBannerAdSpot
            val adView = createAdaptiveBannerView(listBannerAdSpot, true, R.drawable.qk_study_subject_ad_cell_background,
                    resources.getString(R.string.qk_study_app_ad_cell_text_string))
            if (adView != null) {
                items.add(LeadingActivityAdViewCell(this, adView, clickLocker))
            }
            // Stored even when null, and the null check that follows relies on this assignment.
            secondaryListBannerView = adView

            if (secondaryListBannerView == null) {
                // AdMob広告枠のビューが作れなかった場合、代替のハウス広告を表示する
                if (MoreAppsFeature.enabled(this)) {
                    items.add(MoreAppsStudyCell(this, clickLocker, pageName, screenNameParam))
                }
            }
        }
    }

    /**
     * On the banner path, listBannerView is replaced by the new view or null, and then
     * onListBannerViewSet runs.
     */
    private fun addTrailingAds(items: MutableList<StudyCell>) {
        if (HouseAdFeature.enabled) {
            addHouseAds(items, subjectGroup, AppHolder.style.drillHouseAdSubjectLayoutResID(), false)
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

    abstract fun createSubjectCell(subject: Subject): StudyCell
}
