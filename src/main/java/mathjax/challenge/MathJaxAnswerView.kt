package mathjax.challenge

import android.content.Context
import jp.co.renmeto.quiz_kit.view.challenge.html.QuestionWebView

/**
 * Loads the MathJax page of viewName (assets math_jax/views/) and fills its elements by script;
 * scripts wait for the page to load, and the view shows once one has run.
 */
class MathJaxAnswerView(context: Context, viewName: String) :
    QuestionWebView(context, null, 0, MathJaxScriptBuilder.shared.getViewUrl(viewName)) {

    fun showAnswer(params: HashMap<String, String>, imagePath: String) {
        executeOrQueueScript(MathJaxScriptBuilder.shared.buildScriptWithImage(params, imagePath))
    }

    fun reset() {
        // Stays hidden until the next script runs, so the cleared formula is not shown.
        visibility = INVISIBLE
        // The element is checked first, so a page without LaTexFormula raises no script error.
        executeOrQueueScript("var f = document.getElementById('LaTexFormula'); if (f) { f.innerHTML = ''; }")
    }
}
