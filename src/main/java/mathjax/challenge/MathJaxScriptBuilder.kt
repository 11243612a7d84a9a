/*
 * Generates JavaScript that fills elements of a MathJax HTML page and then typesets it. Each map
 * entry except fontSize becomes code that finds the element whose id equals the key, sets a pixel
 * font size if one is given, and assigns the escaped value to innerHTML. Every script ends by
 * queueing a MathJax typeset followed by the page's show function. getViewUrl builds the asset
 * address of the page these scripts run in.
 */
package mathjax.challenge

import java.util.Locale

class MathJaxScriptBuilder private constructor() {
    fun appendElementScript(
        javascript: StringBuilder,
        key: String,
        html: String?,
        fontSize: Int
    ) {
        // The font size entry only configures the other elements.
        if (key == "fontSize") {
            return
        }
        // The key is inserted unescaped, both as a variable name and as an element id, so keys
        // must be valid JavaScript identifiers.
        javascript.append(String.format("var %s = document.getElementById('%s');", key, key))
        if (fontSize > 0) {
            javascript.append(String.format("%s.style.fontSize='%dpx';", key, fontSize))
        }
        // The value sits inside double quotes. Both build methods escape it first, so quotes and
        // line breaks in the markup cannot end the literal early.
        javascript.append(String.format("%s.innerHTML=\"%s\";", key, html))
    }

    private fun escapeJsString(s: String): String {
        val sb = StringBuilder(s.length)
        for (c in s) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '"' -> sb.append("\\\"")
                '\'' -> sb.append("\\'")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                '<' -> sb.append("\\u003C")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    fun buildScript(data: HashMap<String, String>): String {
        val script = StringBuilder()
        val fontSize = getFontSize(data)
        for ((key, html) in data) {
            appendElementScript(script, key, escapeJsString(html), fontSize)
        }
        // Typeset is queued before show, so MathJax runs after every innerHTML assignment, and
        // show runs only when typesetting is finished.
        script.append("MathJax.Hub.Queue(['Typeset',MathJax.Hub],[show]);")
        return script.toString()
    }

    fun buildScriptWithImage(data: HashMap<String, String>, imageName: String): String {
        val script = StringBuilder()
        val fontSize = getFontSize(data)
        for ((key, html) in data) {
            appendElementScript(script, key, escapeJsString(html), fontSize)
        }
        // A non-blank name is loaded from the app's drawable resources and displayed; otherwise
        // the image is cleared and hidden. The if(image) guard lets pages without an image element
        // run the same script.
        if (imageName.isNotBlank()) {
            script.append("var image = document.getElementById('image'); if(image) { image.src='file:///android_res/drawable/${escapeJsString(imageName)}';image.style.display='block';}")
        } else {
            script.append("var image = document.getElementById('image'); if(image) { image.src='';image.style.display='none';}")
        }
        script.append("MathJax.Hub.Queue(['Typeset',MathJax.Hub],[show]);")
        return script.toString()
    }

    /**
     * For example, "answer" gives the answer.html page under the math_jax/views assets folder.
     * Locale.US keeps the formatting independent of the device locale.
     */
    fun getViewUrl(viewName: String?): String {
        return String.format(
            Locale.US,
            "file:///android_asset/math_jax/views/%s.html",
            viewName
        )
    }

    /**
     * A missing or non-numeric fontSize yields 0, which appendElementScript treats as no font
     * size; "48" sets 48px on every element.
     */
    fun getFontSize(data: HashMap<String, String>): Int {
        val value = data["fontSize"]
        var fontSize = 0
        if (value != null) {
            try {
                fontSize = value.toInt()
            } catch (ignored: NumberFormatException) {
            }
        }
        return fontSize
    }

    companion object {
        val shared = MathJaxScriptBuilder()
    }

}
