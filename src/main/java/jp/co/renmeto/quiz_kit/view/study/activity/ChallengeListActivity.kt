/*
 * Builds the scrolling list for one quiz category. The category is read from the launching intent
 * in setObjectsOnCreate. createViewModels then lines up the cells in a fixed order: top ads, web
 * page, study contents, question player, award gauge, bookmarks, survival mode, special quiz, one
 * cell per loaded quiz, and bottom ads. Feature flags and category flags decide which cells
 * appear. The award certificate is either a menu button or a gauge cell, never both, depending on
 * one feature check. quizCategory is lateinit, so any read before setObjectsOnCreate has run
 * throws.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.cells.StudyCell
import app.cells.SurvivalModeRankingViewModel
import app.cells.SurvivalModeViewModel
import app.quiz.util.AppHolder
import app.quizintent.QuizCategoryIntents
import app.util.AppUtils
import challenge.list.ActivityAdViewModel
import challenge.list.AppHouseAdViewModel
import challenge.list.AwardGageViewModel
import challenge.list.BookmarksViewModel
import challenge.list.FeatureHouseAdViewModel
import challenge.list.ListBannerViewModel
import challenge.list.MoreAppsViewModel
import challenge.list.QuestionPlayerViewModel
import challenge.list.QuizViewModel
import challenge.list.StudyContentViewModel
import challenge.list.WebPageViewModel
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.feature.QuestionPlayerFeature
import jp.co.renmeto.quiz_kit.model.feature.QuizCategoryAwardCertificateFeature
import jp.co.renmeto.quiz_kit.model.feature.SpecialQuizFeature
import jp.co.renmeto.quiz_kit.model.feature.SurvivalModeFeature
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.study.builder.NullStudyContentManager
import certificate.CertificateViewer

//
// クイズのリストを表示するアクティビティ
//
abstract class ChallengeListActivity : QKViewModelListActivity() {

    // クイズカテゴリー
    protected lateinit var quizCategory: QuizCategory
        /**
         * Only this class assigns the category, in setObjectsOnCreate.
         */
        private set

    /**
     * True when the app model has no study subject; onCreate also uses it to pick the title.
     */
    override fun usesSettingsNavigation(): Boolean =
        !AppHolder.model.hasStudySubject
    override val pageName: String = "quiz_categories"
    override fun getLayoutResID(): Int = R.layout.qk_list
    /**
     * The category id also goes to MoreAppsViewModel as its screen parameter.
     */
    override val screenNameParam: String
        get() = quizCategory.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads quizCategory, so the category must already be set when this line runs.
        title = if (usesSettingsNavigation()) getString(R.string.qk_app_name) else quizCategory.name
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu button appears only when the feature puts the certificate on the navigation bar
        // and the category has one. In every other case super decides the menu. createViewModels
        // checks the opposite condition, so the certificate is shown in one place only.
        if (!QuizCategoryAwardCertificateFeature.isQuizCategoryAwardCertificateButtonOnNavigationBar(this)) {
            return super.onCreateOptionsMenu(menu)
        }

        if (quizCategory.awardCertificate == null) {
            return super.onCreateOptionsMenu(menu)
        }

        menuInflater.inflate(R.menu.qk_challenge_list_quiz_category_award_certificate_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.qk_menu_award_certificate) {
            val cert = this.quizCategory.awardCertificate
            if (cert != null) {
                CertificateViewer.show(this, cert, false, true, false, clickLocker)
            }
        }
        // super runs even after the certificate item is handled, so its result is what gets
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun hasBanner(): Boolean = true

    override fun setObjectsOnCreate() {
        // Must run before onCreate reaches setUpCellView, because createViewModels and the title
        // both read quizCategory.
        quizCategory = QuizCategoryIntents.getQuizCategory(intent)
    }

    override fun qkStyle(): QKStyle = quizCategory.qkStyle

    /**
     * このメソッドをオーバーライドし、クイズ一覧の各セルに該当するビューモデルを返すように実装します。
     *
     * @param quiz セルに対応するクイズ
     * @return 各セルに該当するビューモデル
     */
    abstract fun createQuizCellViewModel(quiz: Quiz): StudyCell

    /**
     * Cells are added in the order they appear below. The bookmark, player and survival-mode cells
     * all receive the category's nullQuiz, not a real quiz.
     */
    override fun createViewModels(): List<StudyCell> {
        val list = mutableListOf<StudyCell>()
        val category = quizCategory
        val nullQuiz = category.quizzes.nullQuiz

        // houseAdEnabled gates both the top and the bottom ads. When it is false, no ad cell is
        // added and none of the banner fields is touched here.
        if (AppHolder.adManager.houseAdEnabled) {
            addTopAds(list)
        }

        if (resources.getBoolean(R.bool.qk_feature_affliated_web_page_web_page_enabled)) {
            list.add(WebPageViewModel(this, category, clickLocker))
        }

        // クイズカテゴリーに紐づいているコンテンツ
        for (cm in category.studyContentManagers) {
            // Entries equal to NullStudyContentManager.INSTANCE get no cell.
            if (cm != NullStudyContentManager.INSTANCE) {
                list.add(StudyContentViewModel(category, cm, clickLocker))
            }
        }

        // 問題プレイヤー
        if (isQuizPlayerShown) {
            list.add(QuestionPlayerViewModel(nullQuiz, category, clickLocker))
        }

        // クイズカテゴリーに紐づいている修了証
        if (!QuizCategoryAwardCertificateFeature.isQuizCategoryAwardCertificateButtonOnNavigationBar(this)) {
            category.awardCertificate?.let { cert ->
                list.add(AwardGageViewModel(category, { CertificateViewer.show(this, cert, false, true, false, clickLocker) }, clickLocker))
            }
        }

        // 問題ブックマーク
        if (isBookmarkFeatureShown) {
            list.add(BookmarksViewModel(nullQuiz, category.bookmarks, clickLocker))
        }

        // サバイバルモード
        if (isSurvivalModeShown) {
            list.add(SurvivalModeViewModel(nullQuiz, category, clickLocker))
            // Survival mode adds two cells in a row: the mode itself, then its ranking.
            list.add(SurvivalModeRankingViewModel(nullQuiz, category, clickLocker))
        }

        // スペシャルコンテンツ
        if (isSpecialQuizShown) {
            list.add(QuizViewModel(category.quizzes.specialQuiz, clickLocker))
        }

        // クイズ
        category.quizzes.loadedQuizzes.forEach {
            // The subclass decides the cell for each quiz, in loadedQuizzes order.
            list.add(createQuizCellViewModel(it))
        }

        if (AppHolder.adManager.houseAdEnabled) {
            addBottomAds(list)
        }

        return list
    }

    /**
     * Returns null when the spot is disabled, and callers use that null to try the next option.
     * The path only tells a top banner from a bottom one. The same margin resource is passed for
     * both margin parameters.
     */
    private fun createAdBannerView(spot: AdSpot, isListBannerOnTop: Boolean): AdaptiveListBannerView? {
        var view: AdaptiveListBannerView? = null
        if (spot.enabled) {
            val path = if (isListBannerOnTop) "challenge_list/top" else "challenge_list/bottom"
            val margin = R.dimen.qk_challenge_list_quiz_cell_layout_margin
            val bgResId = R.drawable.qk_challenge_list_ad_cell_background
            val text = resources.getString(R.string.qk_challenge_list_ad_cell_text_string)
            view = AdaptiveListBannerView(this, spot, path, margin, margin, bgResId, text)
        }
        return view
    }

    /**
     * Tries the top options in turn, and the first one that succeeds ends the method. The order
     * is: the more-apps banner spot; then, if HouseAdFeature is on, a house ad (a coin flip
     * between more-apps and a feature house ad when MoreAppsFeature is also on); then a list
     * banner; and finally a more-apps cell. Example: the more-apps spot is disabled and both
     * features are on, so each cell type has a 50% chance.
     */
    private fun addTopAds(list: MutableList<StudyCell>) {
        var view = createAdBannerView(AppHolder.adManager.moreAppsBannerAdSpot, true)
        if (view != null) {
            list.add(ListBannerViewModel(this, quizCategory, view, clickLocker))
        }
        // Assigned even when null, so a missing banner clears the field.
        moreAppsBannerView = view
        if (moreAppsBannerView != null) return

        if (HouseAdFeature.enabled) {
            if (!MoreAppsFeature.enabled(this)) {
                val houseAd = FeatureHouseAdViewModel(this, quizCategory, HouseAdFeature.app, clickLocker)
                // The impression path is stored in houseAdOnResumeImpIds before the cell is added.
                houseAdOnResumeImpIds.add(houseAd.impressionPath)
                list.add(houseAd)
                return
            }
            if (AppUtils.random.nextBoolean()) {
                val moreApps = MoreAppsViewModel(this, quizCategory, clickLocker, pageName, screenNameParam)
                houseAdOnResumeImpIds.add(moreApps.impressionPath)
                list.add(moreApps)
            } else {
                val houseAd = FeatureHouseAdViewModel(this, quizCategory, HouseAdFeature.app, clickLocker)
                houseAdOnResumeImpIds.add(houseAd.impressionPath)
                list.add(houseAd)
            }
            return
        }

        // This list banner comes from listBannerAdSpot, the same spot addBottomAds uses, so both
        // ends may show a banner from it.
        view = createAdBannerView(AppHolder.adManager.listBannerAdSpot, true)
        if (view != null) {
            list.add(ListBannerViewModel(this, quizCategory, view, clickLocker))
        }
        secondaryListBannerView = view
        if (secondaryListBannerView != null) return

        // バナー広告もない場合
        if (MoreAppsFeature.enabled(this)) {
            addMoreAppsHouseAdCell(list)
        }
    }

    /**
     * With HouseAdFeature on, the bottom slot is an app house ad cell. In that case listBannerView
     * is left as it was and onListBannerViewSet is not called.
     */
    private fun addBottomAds(list: MutableList<StudyCell>) {
        if (HouseAdFeature.enabled) {
            addHouseAdCell(list)
            return
        }

        val view = createAdBannerView(AppHolder.adManager.listBannerAdSpot, false)
        if (view != null) {
            list.add(ActivityAdViewModel(this, quizCategory, view, clickLocker))
        }
        listBannerView = view
        // Must follow the assignment above, because it reads listBannerView to decide whether to
        // show the screen's own banner.
        onListBannerViewSet()
    }

    /**
     * このメソッドを呼び出すことで、リスト最下部に House Ad を表示することができます。
     *
     * @param vms 追加対象のビューモデルリスト
     */
    protected fun addHouseAdCell(vms: MutableList<StudyCell>) {
        // Uses AppHouseAdViewModel, where the top slot uses FeatureHouseAdViewModel.
        val houseAd = AppHouseAdViewModel(this, quizCategory, HouseAdFeature.app, clickLocker)
        houseAdOnResumeImpIds.add(houseAd.impressionPath)
        vms.add(houseAd)
    }

    private fun addMoreAppsHouseAdCell(list: MutableList<StudyCell>) {
        val moreApps = MoreAppsViewModel(this, quizCategory, clickLocker, pageName, screenNameParam)
        houseAdOnResumeImpIds.add(moreApps.impressionPath)
        list.add(moreApps)
    }

    //region 各種機能の表示フラグ

    // 問題ブックマーク
    val isBookmarkFeatureShown: Boolean
        get() = BookmarksFeature.enabled(this) && quizCategory.isBookmarksEnabled

    // 問題プレイヤー
    val isQuizPlayerShown: Boolean
        get() = QuestionPlayerFeature.enabled(this) && !quizCategory.isDaimon

    // サバイバルモード
    val isSurvivalModeShown: Boolean
        get() = SurvivalModeFeature.enabled(this) && quizCategory.isSpecialQuizEnabled

    // スペシャルコンテンツ
    val isSpecialQuizShown: Boolean
        get() = SpecialQuizFeature.enabled(this) && quizCategory.isSpecialQuizEnabled
    //endregion
}
