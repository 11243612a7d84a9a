/*
 * Lists the quizzes of one QuizCategory, taken from the launching intent, as grid cells, with
 * subclasses building each cell through createQuizViewModel.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.os.Bundle

import app.quiz.util.AppHolder
import app.cells.StudyCell
import app.quizintent.QuizCategoryIntents

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * 問題カテゴリーに属するQuizを一覧するActivity
 *
 * ## オーバライドメソッドなど
 * - 要求されるメソッド
 *   * createQuizViewModel
 */
abstract class QuizCategoryActivity : QKViewModelGridActivity() {

    override val pageName: String
        get() = "quiz_categories"

    override val screenNameParam: String?
        get() = quizCategory.id

    /**
     * Set by setObjectsOnCreate; screenNameParam, qkStyle, the title and createViewModels read it,
     * and any read before then throws because it is lateinit.
     */
    protected lateinit var quizCategory: QuizCategory
        private set

    private val layoutResID = R.layout.qk_grid
    override fun getLayoutResID() = layoutResID

    override fun setObjectsOnCreate() {
        quizCategory = QuizCategoryIntents.getQuizCategory(intent)
    }

    override fun hasBanner() = true

    override fun qkStyle() = quizCategory.qkStyle

    override fun usesSettingsNavigation(): Boolean = hasNoStudySubject

    /**
     * Read from AppHolder.model once, when the activity object is constructed, not on each call.
     */
    private val hasNoStudySubject: Boolean =
        !AppHolder.model.hasStudySubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With settings navigation the app name is shown, otherwise the category name.
        title =
            if (usesSettingsNavigation()) getString(R.string.qk_app_name) else quizCategory.name
    }

    /**
     * Quiz に対応する CellViewModel を生成する
     */
    abstract fun createQuizViewModel(quiz: Quiz): StudyCell

    /**
     * quizCategory.quizzes.loadedQuizzes をすべてViewModel化して、返す
     */
    override fun createViewModels(): List<StudyCell> {
        // One cell per loaded quiz, in loadedQuizzes order; an empty list yields no cells.
        val result = mutableListOf<StudyCell>()

        quizCategory.quizzes.loadedQuizzes.forEach {
            result.add(createQuizViewModel(it))
        }
        return result
    }
}
