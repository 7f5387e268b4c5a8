package com.sellelor.webviewapp

import android.app.Activity
import android.content.Intent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.SkuDetailsParams
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.ui.FirstHome
import com.sellelor.webviewapp.ui.purchase.ColorPurchaseActivity
import com.sellelor.webviewapp.utils.PurchasePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PurchaseCheckTest : AppTest() {
    /** The test's own purchase of [productId] through a billing client of its own. */
    private fun buy(skuType: String, productId: String) {
        // The product must be in the catalog and the next flow set to buy. Otherwise
        // launchBillingFlow reports the product unavailable or the flow cancelled, and nothing
        // becomes owned.
        BillingStandIn.addProduct(skuType, productId, "Premium", "$1.99", 1990000, "USD")
        BillingStandIn.purchaseNextFlow()
        val client = BillingClient.newBuilder(app).setListener { _, _ -> }.enablePendingPurchases().build()
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(skuType).build()
        client.startConnection(object : BillingClientStateListener {
            // Each billing answer is posted to the main looper, so connecting, querying and
            // launching run in that order only once idle() below runs the queued work.
            override fun onBillingSetupFinished(result: BillingResult) = client.querySkuDetailsAsync(params) { _, found ->
                val flow = BillingFlowParams.newBuilder().setSkuDetails(found!!.single()).build()
                client.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).get(), flow)
            }
            override fun onBillingServiceDisconnected() {}
        })
        idle()
    }

    private fun check(restore: Boolean = false): ColorPurchaseActivity {
        val intent = Intent(app, ColorPurchaseActivity::class.java).putExtra("restore", restore)
        val activity = Robolectric.buildActivity(ColorPurchaseActivity::class.java, intent).setup().get()
        waitFor { activity.isFinishing }
        return activity
    }

    @Test
    fun purchaseCheckOpensFirstHomeUnpaidAndRestoreFindsNothing() {
        check()
        // nextStartedActivity removes the intent it returns, so the assertNull after the restore
        // check sees only what that second screen started.
        assertEquals(FirstHome::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(PurchasePref(app).isPremium)

        check(restore = true)
        assertEquals(app.getString(R.string.no_purchase_found), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(PurchasePref(app).isPremium)
    }

    @Test
    fun ownedSubscriptionIsStoredAndMakesTheUserPremium() {
        buy(BillingClient.SkuType.SUBS, "coloring.book.monthly")
        check()
        assertTrue(PurchasePref(app).isPremium)
        val item = PurchasePref(app).purchasedItemList.single()
        assertEquals("coloring.book.monthly" to "subs", item.productId to item.type)
        assertTrue(ColorApp.appPref.isOnBoardingFinished)
        assertEquals(app.getString(R.string.purchase_restored), ShadowToast.getTextOfLatestToast())
        assertEquals(FirstHome::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
