/*
 * Lays out each question of a challenge as one page of a ViewPager, which sits between a
 * fixed-height header strip and a page indicator. loadChallenge builds and loads one
 * HTMLMCQuestionView per question. Those views report back through QuestionViewHandler. An answer
 * increments answeredCount and then either tells the owner that every question is answered or
 * slides to the next page 300 ms later. The first height that page 0 reports triggers
 * updateHeight, which passes the current page's height plus the indicator height to the owner so
 * it can size this view. updateHeight indexes questionViews by the current page, so loadChallenge
 * must first supply at least one question.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.ui.PageIndicatorView
import app.util.AdImageResources

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class DaimonHTMLMCSplitQuestionsView constructor(context: Context,
                                                 attrs: AttributeSet?,
                                                 defStyle: Int,
                                                 private val handler: SplitQuestionsViewHandler) : LinearLayout(context, attrs, defStyle), HTMLMCQuestionView.QuestionViewHandler {
    /**
     * Callbacks to the owner: the pixel height this view needs, and completion of the whole
     * challenge.
     */
    interface SplitQuestionsViewHandler {
        fun onPagerHeightChanged(questionsView: DaimonHTMLMCSplitQuestionsView, height: Int)
        fun onAllQuestionsAnswered(questionsView: DaimonHTMLMCSplitQuestionsView)
    }

    private val headerView: View
    private val pageIndicator: PageIndicatorView
    private val pager: ViewPager
    /**
     * Replaced as a whole by each loadChallenge; the list index of each view equals its at value,
     * which the paging and height code relies on.
     */
    private var questionViews = emptyList<HTMLMCQuestionView>()
    /**
     * Answer events since the last loadChallenge; each question view reports at most one, because
     * it stops accepting taps after its first.
     */
    private var answeredCount = 0

    fun getQuestionsViewHandler(): SplitQuestionsViewHandler {
        return handler
    }

    override fun onQuestionAnswered(questionView: HTMLMCQuestionView) {
        answeredCount += 1
        // Example with 3 questions: answers on pages 0 and 1 each scroll onward; the third answer
        // brings the count to 3 and reports completion instead of scrolling.
        if (answeredCount == questionViews.size) {
            handler.onAllQuestionsAnswered(this)
        } else if (questionView.at < questionViews.size - 1) {
            // The scroll runs on the main thread 300 ms after this callback returns.
            Handler(Looper.getMainLooper()).postDelayed({ scrollToNextQuestion(questionView) }, 300)
        }
    }

    @Synchronized
    override fun onQuestionHeightUpdated(questionView: HTMLMCQuestionView, heightKnown: Boolean) {
        // The view passes true only with its first measured height, so this resizes once, when
        // page 0 is first measured; later pages are sized through onPageSelected.
        if (heightKnown && questionView.at == 0) {
            updateHeight()
        }
    }

    private fun scrollToNextQuestion(questionView: HTMLMCQuestionView) {
        goToQuestion(questionView.at + 1)
    }

    /**
     * Every view appends to the same list; all coroutines run on the main thread, so the appends
     * interleave on one thread, and entries appear in whatever order the views add them. The
     * result is always a success.
     */
    suspend fun collectUserChoices(): Result<ArrayList<UserChoice>> =
            withContext(Dispatchers.Main) {
                val userChoices = ArrayList<UserChoice>()
                val promises: List<Deferred<Unit>> = questionViews.map { view ->
                  async { view.collectUserChoice(userChoices) }
                }
                promises.awaitAll()
                return@withContext Result.success(userChoices)
    }

    fun updateHeight() {
        // Example: a current page of 600 px and a 48 px indicator report 648; the header height is
        // not added.
        handler.onPagerHeightChanged(this, questionViews[pager.currentItem].getQuestionViewHeight() + AdImageResources.pageIndicatorHeight())
    }

    fun loadChallenge(challenge: Challenge) {
        answeredCount = 0
        val allQuestions = challenge.collectAllQuestions()
        // Each view gets its index as at and starts loading its HTML immediately.
        questionViews = allQuestions.indices.map { at ->
            val questionView = HTMLMCQuestionView(context, null, 0, allQuestions[at], at, this)
            questionView.loadQuestion()
            questionView
        }
        // Keeps every page alive so that each web view loads and measures itself; 5 questions give
        // a limit of 4, and 0 or 1 question use 1.
        pager.offscreenPageLimit = if (allQuestions.size >= 2) allQuestions.size - 1 else 1
        pager.adapter = QuestionPagerAdapter(questionViews)
        pageIndicator.setViewPager(pager)
    }

    fun goToQuestion(at: Int) {
        pager.setCurrentItem(at, true)
    }

    /**
     * Hands out the prebuilt question views; each page's key object is the view itself, so
     * isViewFromObject compares by identity.
     */
    private class QuestionPagerAdapter internal constructor(private val views: List<HTMLMCQuestionView>) : PagerAdapter() {
        override fun getCount(): Int {
            return views.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return ""
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }

    /**
     * Stacks header, pager and indicator vertically; the pager takes a weight of 1, so it fills
     * whatever height the header and indicator leave.
     */
    init {
        orientation = VERTICAL
        val backgroundColorResId = R.color.qk_challenge_text_image_question_description_background_color2
        setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId))
        headerView = View(context)
        headerView.setBackgroundColor(ContextCompat.getColor(context, R.color.qk_theme_thick_menu_background))

        pager = ViewPager(context)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                updateHeight()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        pageIndicator = PageIndicatorView(context, attrs)
        pageIndicator.setColorNormalDefault(ContextCompat.getColor(context, R.color.qk_theme_menu_background))
        pageIndicator.setColorCurrentDefault(ContextCompat.getColor(context, R.color.qk_theme_tint))
        pageIndicator.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId))

        addView(headerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdImageResources.headerHeight(), 0f))
        addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(pageIndicator, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdImageResources.pageIndicatorHeight(), 0f))
    }
}
