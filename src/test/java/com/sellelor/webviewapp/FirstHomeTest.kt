/*
 * Drives FirstHome, the data-loading screen, under Robolectric and checks where it sends the user
 * and what it leaves in ColorApp.appPref and PurchasePref. loadData builds the activity and
 * returns once it is finishing, and only then is the next started activity read from the
 * application shadow. The first test loads twice on the same preferences, so the second load sees
 * the onboarding and language values written between the two loads.
 */
package com.sellelor.webviewapp

import com.android.billingclient.api.BillingStandIn
import com.google.gson.JsonParser
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.ui.FirstHome
import com.sellelor.webviewapp.ui.HomeIndex
import com.sellelor.webviewapp.ui.WebViewActivity
import com.sellelor.webviewapp.ui.language.DataLang
import com.sellelor.webviewapp.utils.PurchasePref
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FirstHomeTest : AppTest() {
    private fun loadData(): FirstHome {
        val activity = Robolectric.buildActivity(FirstHome::class.java).setup().get()
        // The tests read the started activity only after this wait, so the screen has already
        // handed on by then.
        waitFor { activity.isFinishing }
        return activity
    }

    /**
     * Returns the name field of the category under key id, and throws if the key or the field is
     * absent, so a missing category fails the test.
     */
    private fun categoryName(json: String, id: String) =
        JsonParser.parseString(json).asJsonObject[id].asJsonObject["name"].asString

    @Test
    fun dataLoadStoresTheCategoriesAndOpensThePaywallThenHome() {
        ColorApp.appPref.fbCustomLogging = true
        // 19990000 is $19.99 in millionths, the amount given beside the display price.
        BillingStandIn.addProduct("inapp", "lifetime_coloring", "Forever", "$19.99", 19990000, "USD")
        loadData()
        val paywall = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, paywall.component!!.className)
        assertEquals(ColorApp.appPref.fullDataJson, paywall.getStringExtra("dataArguments"))
        assertEquals("Animals", categoryName(ColorApp.appPref.fullDataJson, "animals"))
        assertEquals("$19.99", PurchasePref(app).purchaseProductsList.single().price)
        // The flag was set to true before the load, and the load is expected to clear it.
        assertFalse(ColorApp.appPref.fbCustomLogging)

        // after onboarding, a language change loads the data again and opens home
        ColorApp.appPref.onBoardingStatus = 1
        ColorApp.appPref.currentLanguage = DataLang("fr", "Français")
        ColorApp.appPref.isLanguageChanged = true
        loadData()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeIndex::class.java.name, home.component!!.className)
        // The same category key now carries its French name, so the data was fetched again for the
        // saved language.
        assertEquals("Animaux", categoryName(home.getStringExtra("dataArguments")!!, "animals"))
        assertEquals(home.getStringExtra("dataArguments"), ColorApp.appPref.fullDataJson)
        assertFalse(ColorApp.appPref.isLanguageChanged)
    }

    @Test
    fun dataLoadForALanguageTheServerLacksStoresNothingAndSaysSo() {
        ColorApp.appPref.currentLanguage = DataLang("xx", "Unknown")
        // the download runs on the test's thread, so its 404 is handled once the activity is set up
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val activity = try {
            Robolectric.buildActivity(FirstHome::class.java).setup().get()
        } finally {
            // The reset is in finally so the trampoline IO scheduler does not leak into later
            // tests, even if setup throws.
            RxJavaPlugins.reset()
        }
        idle()
        // A failed download must store no JSON and start no activity, and the user sees only the
        // no-internet toast before the screen closes.
        assertEquals("", ColorApp.appPref.fullDataJson)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
