/*
 * Shows a web page in a single screen chosen by the intent's extras. Before any view is built, the
 * activity applies the saved language to its base context. onCreate resolves the URL from the
 * "type" extra and finishes at once when no URL results. Otherwise it sets up the web view with a
 * client that hides the progress bar, then loads the page.
 */
package com.sellelor.webviewapp.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.utils.setWebSettings

/**
 * Shows the privacy policy (extra "type" = "privacy"), the terms of use ("terms") or, for
 * "directUrl", the page in extra "url".
 */
class PrivacyTermsActivity : AppCompatActivity() {

    companion object {
        const val PRIVACY_URL = "https://terms-site.example/privacy-policy.html"
        const val TERMS_URL = "https://terms-site.example/terms-of-use.html"
    }

    /**
     * This runs before onCreate, so every resource the activity loads uses the chosen language
     * rather than the system's.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ContextUtils.updateLocale(newBase, ColorApp.appPref.currentLanguage.code))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_web_common)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val webview = findViewById<WebView>(R.id.webview)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // An unknown or missing type gives null, and so does directUrl when the "url" extra is
        // absent.
        val url = when (intent.getStringExtra("type")) {
            "privacy" -> PRIVACY_URL
            "terms" -> TERMS_URL
            "directUrl" -> intent.getStringExtra("url")
            else -> null
        }
        // Closing early avoids loading nothing into an empty screen; return keeps the setup below
        // from running.
        if (url == null) {
            finish()
            return
        }
        webview.setWebSettings()
        // Setting a client keeps link navigation inside this web view instead of handing it to a
        // browser.
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This runs after every finished page, including later navigations, so the bar
                // stays hidden once the first page is done.
                progressBar.visibility = View.GONE
            }
        }
        webview.loadUrl(url)
    }
}
