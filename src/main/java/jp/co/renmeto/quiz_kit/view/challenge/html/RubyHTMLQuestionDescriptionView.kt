package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet

/**
 * Description whose ruby can be toggled: kana (rt, .qk_rt, .chukaiwa_katakana) and pinyin (.qk_brt,
 * .chukaiwa_pinyin), both hidden at first.
 * The state lives in a header style element, so it holds across questions.
 */
class RubyHTMLQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HTMLQuestionDescriptionView(context, attrs, defStyleAttr) {
    private var kanaRubyShown = false
    private var pinyinShown = false

    override fun createWebView(context: Context): QuestionWebView {
        // The style element with id qk_ruby_style is in the header from the start, with both
        // rubies hidden, so applyRuby can rewrite it in place.
        return QuestionWebView(context).apply { loadPageContent("<style id='qk_ruby_style'>${rubyCss(false, false)}</style>", "") }
    }

    fun toggleKanaRuby() {
        kanaRubyShown = !kanaRubyShown
        applyRuby()
    }

    fun isKanaRubyShown(): Boolean = kanaRubyShown

    fun togglePinyin() {
        pinyinShown = !pinyinShown
        applyRuby()
    }

    fun isPinyinShown(): Boolean = pinyinShown

    private fun applyRuby() {
        // The CSS holds no single quotes, so it fits inside the single-quoted script string.
        webView?.executeOrQueueScript("document.getElementById('qk_ruby_style').textContent='${rubyCss(kanaRubyShown, pinyinShown)}';")
    }

    /**
     * For example, kana on and pinyin off makes rt, .qk_rt and .chukaiwa_katakana visible while
     * .qk_brt and .chukaiwa_pinyin stay hidden.
     */
    private fun rubyCss(kana: Boolean, pinyin: Boolean): String {
        return "ruby > rt, .qk_ruby > .qk_rt, .chukaiwa_katakana{visibility:${if (kana) "visible" else "hidden"};} " +
                ".qk_ruby > .qk_brt, .chukaiwa_pinyin{visibility:${if (pinyin) "visible" else "hidden"};}"
    }
}
