/*
 * Checks that PrivacyTermsActivity loads the page its "type" extra picks into its WebView, and
 * that the toolbar's back arrow finishes the screen. open() builds each screen with its extras,
 * and loaded() reads the URL that Robolectric's WebView shadow recorded.
 */
package com.sellelor.webviewapp

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.sellelor.webviewapp.ui.PrivacyTermsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PrivacyTermsTest : AppTest() {
    private fun open(vararg extras: Pair<String, String>): PrivacyTermsActivity {
        val intent = Intent(app, PrivacyTermsActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() takes the activity through create, start and resume, so any loadUrl made during
        // start-up has already been recorded.
        return Robolectric.buildActivity(PrivacyTermsActivity::class.java, intent).setup().get()
    }

    private fun loaded(activity: PrivacyTermsActivity) = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    @Test
    fun privacyTerms_loadsChosenPageAndToolbarBackFinishes() {
        assertEquals(PrivacyTermsActivity.PRIVACY_URL, loaded(open("type" to "privacy")))
        assertEquals(PrivacyTermsActivity.TERMS_URL, loaded(open("type" to "terms")))
        val direct = "https://terms-site.example/subscription-terms.html"
        val page = open("type" to "directUrl", "url" to direct)
        assertEquals(direct, loaded(page))

        val toolbar = page.findViewById<Toolbar>(R.id.toolbar)
        // The navigation button is found as the toolbar's only ImageButton child; single() fails
        // the test if there are none or several.
        val back = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single()
        back.performClick()
        assertTrue(page.isFinishing)
    }
}
