/*
 * Drives WebViewActivity as the paywall page: it feeds the WebView links and checks prices, the
 * screens started, the premium state and the age-check popup. openPaywall registers two
 * subscriptions and one lifetime product with BillingStandIn and stores a one-category data JSON.
 * It then finishes the page by hand so the page-ready handling runs. Page links go through the
 * app-link host. followPageLink first confirms that each link is present in the bundled premium
 * page file. Prices come back as pairs of price and micros, for example $9.99 with 9990000.
 */
package com.sellelor.webviewapp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.BillingStandIn
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.ui.HomeIndex
import com.sellelor.webviewapp.ui.PrivacyTermsActivity
import com.sellelor.webviewapp.ui.WebViewActivity
import com.sellelor.webviewapp.utils.PurchasePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class PaywallTest : AppTest() {
    /** The paywall as FirstHome opens it, with the store's products, until its page has finished. */
    private fun openPaywall(): WebViewActivity {
        BillingStandIn.addProduct("subs", "coloring.book.monthly", "1 month", "$1.99", 1990000, "USD")
        BillingStandIn.addProduct("subs", "coloring.book.sixmonth", "6 months", "$9.99", 9990000, "USD")
        BillingStandIn.addProduct("inapp", "lifetime_coloring", "Forever", "$19.99", 19990000, "USD")
        // One category with an empty word list is enough, because these tests only check that the
        // JSON is handed on unchanged.
        ColorApp.appPref.saveFullDataJson("{\"animals\":{\"name\":\"Animals\",\"words\":[]}}")
        val intent = Intent(app, WebViewActivity::class.java).putExtra("dataArguments", ColorApp.appPref.fullDataJson)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.binding.webview
        waitFor { shadowOf(web).lastLoadedUrl != null }
        // The shadow WebView does not run pages, so onPageFinished is called directly on the
        // client with the last loaded URL.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        idle()
        return activity
    }

    private fun WebViewActivity.follow(path: String) = binding.webview.follow("http://app-link.example/$path")

    /** Follows a link that the page's file offers: a go('path') of the app-link host, or a plain URL. */
    private fun WebViewActivity.followPageLink(link: String) {
        val page = app.assets.open("onboarding/premiumnew_v3.html").bufferedReader().readText()
        // The link is used as the assertion message, so a link missing from the page names itself
        // when the test fails.
        assertTrue(link, page.contains("go('$link')") || page.contains("'$link'"))
        if (link.startsWith("https://")) binding.webview.follow(link) else follow(link)
    }

    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun paywallLoadsThePremiumPagePushesPricesAndLinksOn() {
        val activity = openPaywall()
        val web = shadowOf(activity.binding.webview)
        assertTrue(web.lastLoadedUrl.startsWith("file:///android_asset/onboarding/premiumnew_v3.html?"))
        // The popup that shows right after load is the age check tested in the last test.
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)

        activity.followPageLink("refresh")
        idle()
        // After refresh, the last URL pushed into the page is this setIAPValues call, which names
        // the six-month period.
        assertEquals("javascript:setIAPValues('6month_period','P6M')", web.lastLoadedUrl)
        assertEquals(listOf("$9.99", "9990000"), activity.sixMonth)
        assertEquals(listOf("$1.99", "1990000"), activity.monthly)
        // The lifetime product is held as one string, with price and micros joined by ||. The
        // subscriptions are held as two-element lists.
        assertEquals("$19.99||19990000", activity.lifetime)
        assertEquals(View.GONE, activity.binding.loadingLayout.visibility)

        activity.followPageLink("terms")
        assertEquals("terms", nextStarted().getStringExtra("type"))
        activity.followPageLink("privacy")
        val privacy = nextStarted()
        assertEquals(PrivacyTermsActivity::class.java.name, privacy.component!!.className)
        assertEquals("privacy", privacy.getStringExtra("type"))
        val termsUrl = "https://terms-site.example/subscription-terms.html"
        activity.followPageLink(termsUrl)
        val subscriptionTerms = nextStarted()
        assertEquals(PrivacyTermsActivity::class.java.name, subscriptionTerms.component!!.className)
        assertEquals("directUrl", subscriptionTerms.getStringExtra("type"))
        assertEquals(termsUrl, subscriptionTerms.getStringExtra("url"))

        // "premiumpopsettings" goes back as the back button does.
        activity.followPageLink("premiumpopsettings")
        val home = nextStarted()
        assertEquals(HomeIndex::class.java.name, home.component!!.className)
        assertEquals(ColorApp.appPref.fullDataJson, home.getStringExtra("dataArguments"))
        assertTrue(ColorApp.appPref.isOnBoardingFinished)
        assertTrue(activity.isFinishing)
        // Leaving by this link marks onboarding as finished but grants no premium.
        assertFalse(PurchasePref(app).isPremium)
    }

    @Test
    fun purchaseFromThePageMakesTheUserPremiumAndOpensHome() {
        val activity = openPaywall()
        // The purchase link carries Uri-encoded JSON that names the plan, here {"iap":"monthly"}.
        val monthly = "premium/" + Uri.encode("{\"iap\":\"monthly\"}")
        activity.follow(monthly)
        idle()
        // Without purchaseNextFlow, the first follow ends with no purchase: the user stays
        // non-premium and the paywall stays open.
        assertFalse(PurchasePref(app).isPremium)
        assertFalse(activity.isFinishing)

        BillingStandIn.purchaseNextFlow()
        activity.follow(monthly)
        waitFor { activity.isFinishing }
        assertTrue(PurchasePref(app).isPremium)
        assertEquals(app.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast())
        val home = nextStarted()
        assertEquals(HomeIndex::class.java.name, home.component!!.className)
        assertEquals(ColorApp.appPref.fullDataJson, home.getStringExtra("dataArguments"))
    }

    @Test
    fun ageCheckWantsItsFourDistinctDigitsInOrder() {
        val activity = openPaywall()
        val popup = shadowOf(app).latestPopupWindow
        val number = popup.contentView.findViewById<TextView>(R.id.tvRandomNumber).text.toString()
        val buttons = listOf(R.id.btDigit1, R.id.btDigit2, R.id.btDigit3, R.id.btDigit4)
            .map { popup.contentView.findViewById<Button>(it) }
        assertEquals(4, number.length)
        assertEquals(4, number.toSet().size)
        // Each of the four buttons shows one digit, and together they hold exactly the digits of
        // the number, in some order.
        assertEquals(number.toSortedSet(), buttons.map { it.text.single() }.toSortedSet())
        val enter = { digits: String ->
            digits.forEach { d -> buttons.single { it.text.single() == d }.performClick() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val shade = activity.binding.root.findViewById<View>(R.id.greyShade)

        // With four distinct digits the reversed string never equals the number, for example 1234
        // becomes 4321, so this entry is always wrong.
        enter(number.reversed())
        assertTrue(popup.isShowing)
        assertEquals(View.VISIBLE, shade.visibility)

        enter(number)
        assertFalse(popup.isShowing)
        assertEquals(View.GONE, shade.visibility)
    }
}
