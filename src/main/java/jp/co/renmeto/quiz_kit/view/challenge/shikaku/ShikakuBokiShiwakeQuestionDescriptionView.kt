package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Journal-entry (仕訳) question: below the description a table of debit (借方, "kari") and credit
 * (貸方, "kashi") rows, each an account select (the question's choices) and an amount. submitAnswers
 * reads the filled rows as "科目:金額" items.
 */
class ShikakuBokiShiwakeQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HTMLQuestionDescriptionView(context, attrs, defStyleAttr) {
    interface ShiwakeListener {
        fun onShiwakeSubmitted(descriptionView: ShikakuBokiShiwakeQuestionDescriptionView, kariItems: Array<String>, kashiItems: Array<String>)
    }

    var shiwakeListener: ShiwakeListener? = null

    override fun formatQuestionHtml(question: Question): String {
        // The leading empty option lets a row stay unfilled. Blank choices are left out.
        val options = "<option value=''></option>" + question.choices.filter { it.isNotBlank() }.joinToString("") { "<option value='$it'>$it</option>" }
        // Select i and input i of the same class pair up by document order. The script relies on
        // this pairing.
        val row = "<tr><td><select class='kari'>$options</select></td><td><input class='kari' type='number'></td>" +
                "<td><select class='kashi'>$options</select></td><td><input class='kashi' type='number'></td></tr>"
        // ROWS identical rows follow the base description.
        return super.formatQuestionHtml(question) +
                "<table class=\"shiwakeboki_shiwake\"><tr><th>借方科目</th><th>金額</th><th>貸方科目</th><th>金額</th></tr>${row.repeat(ROWS)}</table>"
    }

    fun submitAnswers() {
        // Yields one entry per select: "account:amount", or '' when no account is chosen. Example:
        // 現金 with 1000 gives "現金:1000". Each array always holds ROWS entries, blanks included.
        val script = "(function(){function v(c){var a=document.querySelectorAll('input.'+c);" +
                "return Array.prototype.map.call(document.querySelectorAll('select.'+c),function(s,i){return s.value?s.value+':'+a[i].value:'';});}" +
                "return {kari: v('kari'), kashi: v('kashi')};})()"
        // Without a webView nothing runs, and the listener is never called.
        webView?.evaluateJavascript(script) { value -> onValuesRead(value) }
    }

    /** Takes the script's JSON result {kari: [...], kashi: [...]} and hands it to the listener. */
    fun onValuesRead(json: String?) {
        // A null or non-JSON result ends here without calling the listener.
        val o = runCatching { JSONObject(json ?: "") }.getOrNull() ?: return
        shiwakeListener?.onShiwakeSubmitted(this, toArray(o.optJSONArray("kari")), toArray(o.optJSONArray("kashi")))
    }

    /**
     * A missing key gives an empty array.
     */
    private fun toArray(a: JSONArray?): Array<String> = Array(a?.length() ?: 0) { a!!.optString(it) }

    private companion object {
        const val ROWS = 3
    }
}
