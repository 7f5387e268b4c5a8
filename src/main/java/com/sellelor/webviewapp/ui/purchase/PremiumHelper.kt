/*
 * Runs Google Play Billing work for premium access: it looks up product details, opens the
 * purchase screen, and reads back what the user owns. Query callbacks run asynchronously. Their
 * results go into PurchasePref as lists of ColPurchaseItem or SubscriptionItem, and also set the
 * isFullPurchased flag. Subscription ids come from ApiPref, while the one-time product id comes
 * from CURRENT_IAP. During a restore, finding a purchase restarts the app process through
 * ProcessPhoenix, so the rest of the app starts again with the stored premium state.
 */
package com.sellelor.webviewapp.ui.purchase

import android.app.Activity
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.utils.ApiPref
import com.sellelor.webviewapp.utils.PurchasePref
import com.sellelor.webviewapp.utils.toast

/**
 * The context must be an Activity because launchBillingFlow needs one to show the Play purchase
 * screen. Every query is made on the same billingClient.
 */
class PremiumHelper(var context: Activity, var billingClient: BillingClient) {
    var TAG = "billing-test"
    companion object {
        /**
         * Kept in the companion, so every instance shares it. Both checkAndLaunchIap and
         * getOneTimePurchaseList query this one-time product id.
         */
        var  CURRENT_IAP = "lifetime_coloring"
    }

    fun checkAndLaunchSubs(productId : String){
        val skuList = ArrayList<String>()
        skuList.add(productId)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        // The result comes back later in the lambda, so this method returns before any purchase
        // screen opens.
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList -> // Process the result.
            if (skuDetailsList != null) {
                // The query asked for a single id, so each detail returned is for that product.
                // Each one opens its own purchase flow.
                for (skuDetails in skuDetailsList) {
                    launchPurchaseFlow(skuDetails)
                }
            } else {
                Log.i(TAG, "No sku found from query")
            }
        }
    }

    fun checkAndLaunchIap(){
        val skuList = ArrayList<String>()
        skuList.add(CURRENT_IAP)
        val params = SkuDetailsParams.newBuilder()
        // The INAPP type is needed here. If the one-time id were queried as SUBS, no details would
        // come back for it.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList -> // Process the result.
            if (skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    launchPurchaseFlow(skuDetails)
                }
            } else {
                Log.i(TAG, "No sku found from query")
            }
        }
    }

    /**
     * This only opens the Play purchase screen. The purchase outcome arrives through the
     * PurchasesUpdatedListener that was given when the billing client was built, not through this
     * result.
     */
    fun launchPurchaseFlow(skuDetails: SkuDetails) {
        val billingFlowParams =
            BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
        val billingResult = billingClient.launchBillingFlow(context, billingFlowParams)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "launchPurchaseFlow result $billingResult")
        }
        Log.i(TAG, "launchPurchaseFlow result $billingResult")


    }


    /**
     * This reads owned one-time purchases, stores them, and sets isFullPurchased. When isRestore
     * is true, the user sees a toast, and a found purchase also restarts the app.
     */
    fun queryPurchases(isRestore : Boolean) {
        if (!billingClient.isReady) {
            Log.e("thisshihsi", "queryPurchases: BillingClient is not ready")
        }
        val result: Purchase.PurchasesResult =
            billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
        if ((result.purchasesList == null)) {
            Log.i("thisshihsi", "No existing in app purchases found.")
        } else {
            val purchItemList = ArrayList<ColPurchaseItem>()
            // The filter leaves out pending and unspecified purchases, so only completed ones
            // count as owned.
            val purchasedList = result.purchasesList!!.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            if ((purchasedList.size > 0)) {
                for (purchase in purchasedList) {
                    PurchasePref(context!!).isFullPurchased = true
                    val orginalJson : String = purchase.originalJson
                    val productId = getProductIdFromOriginalJson(orginalJson)
                    val skuName = context.getString(R.string.iap_name_full_version)
                    purchItemList.add(
                        ColPurchaseItem(
                            productId!!,
                            "full",
                            skuName,
                            "",
                            ""
                        )
                    )
                    // The stored list is written again on each pass with the list built so far.
                    // With two purchases, the second write holds both items.
                    PurchasePref(context!!).purchasedItemList = purchItemList
                    if (isRestore) {                        try {
                            toast(context, context!!.getString(R.string.purchase_restored))
                            // triggerRebirth kills and relaunches the process, which reloads the
                            // app with the new premium flag.
                            ProcessPhoenix.triggerRebirth(context!!)
                        } catch (e: Exception) {
                        }   }
                }
            } else {
                // If no completed purchase is found, the flag is cleared. This also covers a
                // purchase that was refunded or is still pending.
                PurchasePref(context!!).isFullPurchased = false
                if (isRestore) {
                    toast(context,
                        context!!.getString(R.string.no_purchase_found)
                    )
                }
            }

            Log.i("thisshihsi", "Existing purchases: " + result.purchasesList)
        }
    }

    /**
     * This fetches price data for CURRENT_IAP and saves it as the stored product list. Each entry
     * gets the full-version label from resources, not the store title.
     */
    fun getOneTimePurchaseList(){
        val skuList = ArrayList<String>()
        skuList.add(CURRENT_IAP)
        Log.e(TAG, ApiPref(context).getPremiumIds().toString())
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList -> // Process the result.
            if (skuDetailsList != null) {
                Log.i(TAG, "skudetails -> $skuDetailsList")
                val purchaseProductsList = ArrayList<ColPurchaseItem>()
                for (skuDetails in skuDetailsList) {
                    val originalJson = skuDetails.originalJson
                    // The product id is read from the detail's raw JSON rather than from a getter.
                    val jsonObject = JsonParser.parseString(originalJson).asJsonObject
                    val id = jsonObject["productId"].asString
                    val skuName = context.getString(R.string.iap_name_full_version)
                    val purchItem =
                        ColPurchaseItem(
                            id,
                            "full",
                            skuName,
                            skuDetails.price,
                            skuDetails.priceCurrencyCode
                        )
                    purchaseProductsList.add(purchItem)
                    Log.e("skudetails3", purchItem.toString())
                }
                // This replaces any earlier stored list, including with an empty one if the store
                // returned no details.
                PurchasePref(context).purchaseProductsList =
                    purchaseProductsList
                val json = Gson().toJson(purchaseProductsList)
                Log.e("skudetailsss2", json)
            } else {
                Log.i(TAG, "No sku found from query")
            }
        }
    }

    fun getSubscriptions(){
        val skuList = ArrayList<String>()
        // Both the Monthly and SixMonth ids must be present, because the !! throws if either one,
        // or the premium ids object, is null.
        skuList.add(ApiPref(context).getPremiumIds()!!.Monthly!!)
        skuList.add(ApiPref(context).getPremiumIds()!!.SixMonth!!)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList -> // Process the result.
            if (skuDetailsList != null) {
                Log.i(TAG, "skudetailssubs -> $skuDetailsList")
                val purchaseSubscriptionsList = ArrayList<SubscriptionItem>()
                for (skuDetails in skuDetailsList) {
                    val originalJson = skuDetails.originalJson
                    val jsonObject = JsonParser.parseString(originalJson).asJsonObject
                    // Gson fills SubscriptionItem by matching the JSON keys to its field names.
                    val purchItem = Gson().fromJson(jsonObject, SubscriptionItem::class.java)
                    purchaseSubscriptionsList.add(purchItem)
                }
                PurchasePref(context).subscriptionsList =purchaseSubscriptionsList
            } else {
                Log.i(TAG, "No sku found from query")
            }
        }
    }

    /**
     * This reads active subscriptions asynchronously and stores them as "subs" items, taking the
     * title and price from the purchase JSON.
     */
    fun querySubSubscriptions(isRestore: Boolean) {
        billingClient!!.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, list ->
            // Process the result.
            val purchItemList = ArrayList<ColPurchaseItem>()
            val purchasedList = list.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            for (purchase in purchasedList) {
                // Process each purchase.
                val orginalJson = purchase.originalJson
                val productId = getProductIdFromOriginalJson(orginalJson)
                // The purchase JSON is mapped onto PremiumPackage by key name. Every parameter has
                // a default, so keys that are not present keep their empty-string or null
                // defaults.
                val purchaseJson = Gson().fromJson(
                    purchase.originalJson,
                    PremiumPackage::class.java
                )
                Log.e("dlskfjlf", productId.toString())
                purchItemList.add(
                    ColPurchaseItem(
                        purchaseJson.productId!!,
                        "subs",
                        purchaseJson.title.toString(),
                        purchaseJson.price.toString(),
                        purchaseJson.price_currency_code.toString()
                    )
                )
                PurchasePref(context).purchasedItemList =purchItemList
                if (isRestore) {
                    try {
                        // The toast and the restart are posted to the main thread from the billing
                        // callback.
                        context.runOnUiThread {
                            toast(context, context.getString(R.string.purchase_restored))
                            ProcessPhoenix.triggerRebirth(context)
                            Log.e("dlskfjlf", "lets restart")
                        }
                    } catch (e: Exception) {
                        Log.e("dlskfjlf", e.message.toString())
                    }
                }
            }
            // Whenever any subscription is purchased, this shows the restored toast and restarts
            // the process, whether or not isRestore is set.
            if (!purchasedList.isEmpty()) {
                try {
                    toast(context, context.getString(R.string.purchase_restored))
                    ProcessPhoenix.triggerRebirth(context)
                } catch (e: Exception) {
                }
            }
        }
    }


}
