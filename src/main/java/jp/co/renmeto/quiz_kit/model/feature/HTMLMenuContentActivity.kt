/*
 * Opens from an intent built by createIntent, which carries the page name and URL as extras.
 * onCreate titles the screen with the name and loads the URL into a WebView made in code, and up
 * navigation just finishes the activity.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page of an HTMLMenuContent, titled with its name.
 */
class HTMLMenuContentActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_NAME)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        webView = WebView(this)
        setContentView(webView)
        // A missing URL extra loads an empty string instead of failing.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // The WebView is created in code and owned by this activity, so it is destroyed here
        // before super.onDestroy.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_NAME = "jp.co.renmeto.quiz_kit.html_menu_content.name"
        private const val EXTRA_URL = "jp.co.renmeto.quiz_kit.html_menu_content.url"

        fun createIntent(context: Context, name: String, url: String): Intent =
            Intent(context, HTMLMenuContentActivity::class.java)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_URL, url)
    }
}
