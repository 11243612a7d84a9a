/*
 * Lists the quiz categories of one subject taken from the launching intent, with optional
 * bookmark, test-quiz, extra, gallery and ad cells around them. Leading ads come first, before the
 * HTML menu contents. They try the subject's more-apps banner spot first and stop there if it
 * yields a view; otherwise they fall back to house ads or a list banner. Category cells and the
 * optional extra cell come from subclass hooks. subject is lateinit and assigned only in
 * setObjectsOnCreate, so onCreate and createViewModels depend on that assignment having run.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.os.Bundle
import android.widget.ImageView
import app.cells.ActivityAdViewCell
import app.cells.BookmarksCell
import app.cells.GalleryStudyCell
import app.cells.LeadingActivityAdViewCell
import app.cells.MoreAppsStudyCell
import app.cells.StudyCell
import app.cells.TestQuizCell
import app.quiz.util.AppHolder
import app.quizintent.SubjectIntents
import app.util.AppUtils
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.feature.GalleryFeature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.feature.SpecialQuizFeature
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.Subject

abstract class SubjectStudyActivity : StudyActivity() {

    lateinit var subject: Subject
        private set
    /**
     * Evaluated once at construction; when the app model has exactly one subject, this screen uses
     * settings navigation and shows the app name as title.
     */
    private val singleSubject: Boolean = AppHolder.model.subjects.size == 1

    override fun hasBanner(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (usesSettingsNavigation()) {
            title = getString(R.string.qk_app_name)
        } else {
            title = subject.name
        }

        val imageView = findViewById<ImageView>(R.id.qk_study_background)
        imageView.setImageResource(
                if (subject.quizCategories.first().hasImage) { R.drawable.qk_study_has_image_background }
                else { R.drawable.qk_study_background }
        )
    }

    override val screenNameParam: String
        get() = subject.id

    override fun usesSettingsNavigation(): Boolean {
        return singleSubject
    }

    override fun setObjectsOnCreate() {
        subject = SubjectIntents.getSubject(intent)
    }

    override val pageName: String = "subjects"

    override fun createViewModels(): MutableList<StudyCell> {
        val items = ArrayList<StudyCell>()

        // Unlike the group and app lists, the leading ads here precede the HTML menu contents.
        val canAddFirstMoreApps = (AppHolder.adManager.houseAdEnabled && AppHolder.style.canAddMoreAppsOnStudySubjectFor(subject, true))
        if (canAddFirstMoreApps) {
            addLeadingAds(items)
        }
        addHtmlMenuContents(items, subject)
        // Bookmarks and test-quiz cells each need their feature enabled, hasSubject true, and a
        // subject that is not isDaimon.
        if (BookmarksFeature.enabled(this) && BookmarksFeature.hasSubject(this) && !subject.isDaimon) {
            val cell = BookmarksCell(subject.bookmarks, clickLocker)
            items.add(cell)
        }
        if (SpecialQuizFeature.enabled(this) && SpecialQuizFeature.hasSubject(this) && !subject.isDaimon) {
            val cell = TestQuizCell(subject.testQuiz, clickLocker)
            items.add(cell)
        }

        // A null result adds nothing; a non-null cell lands just before the category cells.
        buildExtraCell()?.let(items::add)

        for (quizCategory in subject.quizCategories) {
            val cell = createCategoryCell(quizCategory)
            items.add(cell)
        }

        addAdSpot(items, subject, AppHolder.adManager.menuCell2Native, AppHolder.style.drillMenuCellNativeAdQuizCategoryLayoutResID())

        // Per-category gallery cells appear only when no subject-group gallery category exists, so
        // a gallery configured at group level adds none here; each category with gallery.enabled
        // adds one cell.
        if (GalleryFeature.enabled && GalleryFeature.studySubjectGroupGalleryQuizCategory == null) {
            for (quizCategory in subject.quizCategories) {
                if (quizCategory.gallery.enabled) {
                    items.add(GalleryStudyCell(quizCategory.gallery, R.layout.qk_study_object_gallery_cell, clickLocker))
                }
            }
        }

        val canAddTrailingAds = (AppHolder.adManager.houseAdEnabled && AppHolder.style.canAddMoreAppsOnStudySubjectFor(subject, false))
        if (canAddTrailingAds) {
            addTrailingAds(items)
        }
        return items
    }

    /**
     * There are up to three attempts. First is the subjectMoreAppsBannerAdSpot banner; if it is
     * null, house ads are used when HouseAdFeature is enabled. Otherwise a listBannerAdSpot banner
     * is tried, and if that is also null, a MoreAppsStudyCell is added only when MoreAppsFeature
     * is enabled and hasSubject is true.
     */
    private fun addLeadingAds(items: MutableList<StudyCell>) {
        val adManager = AppHolder.adManager
        val moreAppsAdSpot = adManager.subjectMoreAppsBannerAdSpot
        val moreAppsAdView = createAdaptiveBannerView(moreAppsAdSpot, true, R.drawable.qk_study_quiz_category_ad_cell_background,
                resources.getString(R.string.qk_study_app_ad_cell_text_string))

        moreAppsAdView?.also {
            items.add(LeadingActivityAdViewCell(this, moreAppsAdView, clickLocker))
        }

        // Stored even when null; a non-null view ends the method, so a successful more-apps banner
        // is the only leading ad.
        moreAppsBannerView = moreAppsAdView
        if (moreAppsBannerView != null) {
            return
        }

        if (HouseAdFeature.enabled) {
            if (MoreAppsFeature.enabled(this) && AppUtils.random.nextBoolean()) {
                items.add(MoreAppsStudyCell(this, clickLocker, pageName, screenNameParam))
            } else {
                addHouseAds(items, subject, AppHolder.style.drillHouseAdQuizCategoryLayoutResID(), true)
            }
        } else {
            val listBannerAdSpot = adManager.listBannerAdSpot
            // This fallback banner uses the subject-level cell text, while the more-apps banner
            // above uses the app-level text.
            val cellText = resources.getString(R.string.qk_study_subject_ad_cell_text_string)
            val adView = createAdaptiveBannerView(listBannerAdSpot, true, R.drawable.qk_study_quiz_category_ad_cell_background, cellText)
            if (adView != null) {
                items.add(LeadingActivityAdViewCell(this, adView, clickLocker))
            }
            secondaryListBannerView = adView
            if (secondaryListBannerView == null) {
                // AdMob広告枠のビューが作れなかった場合、代替のハウス広告を表示する
                // ハウス広告表示条件
                if (MoreAppsFeature.enabled(this) && MoreAppsFeature.hasSubject(this)) {
                    items.add(MoreAppsStudyCell(this, clickLocker, pageName, screenNameParam))
                }
            }
        }

    }

    /**
     * The trailing ad uses the quiz-category house-ad layout. On the banner path it replaces
     * listBannerView and then calls onListBannerViewSet, even when no view was created.
     */
    private fun addTrailingAds(items: MutableList<StudyCell>) {
        if (HouseAdFeature.enabled) {
            addHouseAds(items, subject, AppHolder.style.drillHouseAdQuizCategoryLayoutResID(), false)
        } else {
            val adManager = AppHolder.adManager
            val listBannerAdSpot = adManager.listBannerAdSpot
            val adView = createAdaptiveBannerView(listBannerAdSpot, false, R.drawable.qk_study_quiz_category_ad_cell_background,
                    resources.getString(R.string.qk_study_subject_ad_cell_text_string))
            if (adView != null) {
                items.add(ActivityAdViewCell(this, adView, clickLocker))
            }
            listBannerView = adView
            onListBannerViewSet()
        }
    }

    /**
     * Hook for subclasses to insert one extra cell between the test-quiz cell and the category
     * cells; the default adds nothing.
     */
    open fun buildExtraCell(): StudyCell? {
        return null
    }

    /**
     * Called once per quiz category, in the subject's order.
     */
    abstract fun createCategoryCell(quizCategory: QuizCategory): StudyCell
}
