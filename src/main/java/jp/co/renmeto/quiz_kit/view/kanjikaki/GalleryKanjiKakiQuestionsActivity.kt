/*
 * Shows a data source's questions in a ViewPager with a page indicator, one inflated page per
 * question holding its description and answer. The base onCreate calls setObjectsOnCreate before
 * the layout exists, and that is where the data source is read from the intent. onCreate can then
 * use it for the title, the adapter and the starting page.
 */
package jp.co.renmeto.quiz_kit.view.kanjikaki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.quizintent.QuestionGalleryIntents
import app.ui.PageIndicatorView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.view.common.activity.CommonActivity

/**
 * Gallery of questions with their answers, one page each, opened at the data source's question.
 */
class GalleryKanjiKakiQuestionsActivity : CommonActivity() {

    private lateinit var dataSource: GalleryDataSource

    override fun getLayoutResID(): Int = R.layout.qk_gallery_kanji_kaki_questions

    override fun setObjectsOnCreate() {
        dataSource = QuestionGalleryIntents.createGalleryDataSource(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = dataSource.title
        val pager = findViewById<ViewPager>(R.id.qk_gallery_pager)
        pager.adapter = QuestionPagerAdapter(dataSource)
        // This is set after the adapter, because the pager needs its pages before it can move to
        // the index.
        pager.currentItem = dataSource.initialIndex
        findViewById<PageIndicatorView>(R.id.qk_gallery_page_indicator).setViewPager(pager)
    }

    private class QuestionPagerAdapter(private val source: GalleryDataSource) : PagerAdapter() {
        override fun getCount(): Int = source.questions.size

        /**
         * Each page's object is the view returned from instantiateItem, so the check is identity.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.qk_gallery_question_page, container, false)
            val question = source.questions[position]
            view.findViewById<TextView>(R.id.qk_gallery_question).text = question.description
            // A play's answers are marked ○ or ×; a category's questions show the answer only.
            val mark = when (source.answerKindAt(position)) {
                // A null kind gives no mark, so the answer shows alone. With MARU an answer such
                // as 漢字 shows as "○ 漢字".
                null -> ""
                AnswerKind.MARU -> "○ "
                else -> "× "
            }
            view.findViewById<TextView>(R.id.qk_gallery_answer).text = mark + question.answer
            // The page is added to the container here and removed again in destroyItem.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
