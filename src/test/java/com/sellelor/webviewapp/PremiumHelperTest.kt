/*
 * Tests PremiumHelper directly on a connected BillingClient, with no paywall screen, for storing
 * product details, launching purchases and restoring them. Purchases reach the test through the
 * client's purchases-updated listener, which writes them into bought, so boughtId reflects the
 * latest flow. Each test restores with queryPurchases(true). It then checks the outcome through
 * PurchasePref, the latest toast and whether the ProcessPhoenix restart was started.
 */
package com.sellelor.webviewapp

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sellelor.webviewapp.ui.purchase.PremiumHelper
import com.sellelor.webviewapp.utils.PurchasePref
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PremiumHelperTest : AppTest() {
    /**
     * Each purchases update replaces this list instead of adding to it, so it holds only the
     * latest flow's purchases.
     */
    private var bought: List<Purchase>? = null

    /** A PremiumHelper on a connected billing client, built as the app's screens build theirs. */
    private fun helper(): PremiumHelper {
        val client = BillingClient.newBuilder(app).setListener { _, purchases -> bought = purchases }
            .enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // Idling lets the connection attempt finish before PremiumHelper uses the client.
        idle()
        return PremiumHelper(Robolectric.buildActivity(Activity::class.java).create().get(), client)
    }

    /**
     * single fails unless the last update carried exactly one purchase.
     */
    private fun boughtId() = JSONObject(bought!!.single().originalJson).getString("productId")

    @Test
    fun premiumHelper_storesProductsBuysAndRestoresPurchase() {
        BillingStandIn.addProduct(BillingClient.SkuType.INAPP, PremiumHelper.CURRENT_IAP, "Full version", "$4.99", 4_990_000, "USD")
        BillingStandIn.addProduct(BillingClient.SkuType.SUBS, "coloring.book.monthly", "Monthly", "$1.99", 1_990_000, "USD")
        val helper = helper()
        helper.getOneTimePurchaseList()
        idle()
        // Only the one-time product is stored, and single would fail if the monthly subscription
        // were stored as well.
        val product = PurchasePref(app).purchaseProductsList.single()
        assertEquals(PremiumHelper.CURRENT_IAP, product.productId)
        assertEquals("$4.99", product.price)

        // purchaseNextFlow is armed before each launch so that the launch ends in a purchase.
        BillingStandIn.purchaseNextFlow()
        helper.checkAndLaunchSubs("coloring.book.monthly")
        idle()
        assertEquals("coloring.book.monthly", boughtId())
        BillingStandIn.purchaseNextFlow()
        helper.checkAndLaunchIap()
        idle()
        assertEquals(PremiumHelper.CURRENT_IAP, boughtId())

        helper.queryPurchases(true)
        assertTrue(PurchasePref(app).isPremium)
        assertEquals(app.getString(R.string.purchase_restored), ShadowToast.getTextOfLatestToast())
        // A successful restore ends by starting ProcessPhoenix's activity.
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun premiumHelper_restoreWithoutPurchaseToastsNoPurchaseFound() {
        helper().queryPurchases(true)
        assertFalse(PurchasePref(app).isPremium)
        assertEquals(app.getString(R.string.no_purchase_found), ShadowToast.getTextOfLatestToast())
        // With nothing to restore, no restart is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
