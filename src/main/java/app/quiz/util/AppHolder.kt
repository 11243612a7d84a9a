/*
 * Holds the process-wide app objects that other code reads through AppHolder. Every property is
 * lateinit with a private setter, so only init can assign them, and reading one before init
 * throws. init is synchronized; it stores the injected objects, derives the view settings and the
 * model, which loads subjects for the app id, and then initializes the gallery and house-ad
 * features. getTrademarkStrings does not depend on init.
 */
package app.quiz.util

import android.content.Context
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdManager
import jp.co.renmeto.quiz_kit.model.common.ApplicationInformation
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.feature.GalleryFeature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.style.Style
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcHelper

object AppHolder {
    lateinit var app: ApplicationInformation
        private set
    lateinit var style: Style
        private set
    lateinit var adManager: AdManager
        private set
    lateinit var tracker: AccessAnalysisTracker
        private set
    lateinit var model: Model
        private set
    lateinit var viewSettings: ViewSettings
        private set

    @Synchronized
    @Throws(
        IOException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
        QuizCategory.QuizCategoryInitializationException::class
    )
    /**
     * If subject creation or a feature init throws, the fields assigned before that step stay set
     * and the later ones remain uninitialized.
     */
    fun init(context: Context, app: ApplicationInformation, style: Style, adManager: AdManager, tracker: AccessAnalysisTracker) {
        this.app = app
        this.style = style
        this.adManager = adManager
        this.tracker = tracker
        viewSettings = ViewSettings(context)
        model = Model(context, app, Subject.createSubjects(context, app.id))
        GalleryFeature.init(context)
        HouseAdFeature.init(context)
    }

    /**
     * Resolves the challenge stylesheet once from a string resource. Two reserved names map to
     * built-in stylesheets, and any other non-blank value is used as an href inside a link tag. A
     * blank value yields an empty string, so nothing is injected.
     */
    class ViewSettings internal constructor(context: Context) {
        val cssLink: String

        init {
            val cssName = context.getString(R.string.qk_env_view_settings_challenge_css)
            cssLink = if (cssName == "html_mc_default") {
                HtmlMcHelper.getQuestionStylesheet()
            } else if (cssName == "shikaku") {
                HtmlMcHelper.getShikakuStylesheet()
            } else if (cssName.isNotBlank()) {
                "<link rel='stylesheet' type='text/css' href='$cssName'>"
            } else {
                ""
            }
        }
    }

    /**
     * Picks a title/text resource-id pair by substring of the package name, checked in order so
     * the first match wins; a package containing both "eiken" and "toeic" gets the eiken pair. A
     * package with no match gets an empty list.
     */
    fun getTrademarkStrings(context: Context): List<Int> {
        val packageName = context.packageName
        return if (packageName.contains("kanken")) {
            listOf(R.string.qk_trademark_kanken_title, R.string.qk_trademark_kanken_text)
        } else if (packageName.contains("eiken")) {
            listOf(R.string.qk_trademark_eiken_title, R.string.qk_trademark_eiken_text)
        } else if (packageName.contains("toeic")) {
            listOf(R.string.qk_trademark_toeic_title, R.string.qk_trademark_toeic_text)
        } else if (packageName.contains("gtec")) {
            listOf(R.string.qk_trademark_gtec_title, R.string.qk_trademark_gtec_text)
        } else {
            listOf()
        }
    }
}
