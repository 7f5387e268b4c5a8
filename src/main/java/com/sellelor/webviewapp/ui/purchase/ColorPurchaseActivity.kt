/*
 * Restores premium status by asking Google Play Billing which purchases the account owns and
 * copying them into local preferences. onCreate builds the BillingClient, and once the connection
 * reports OK it calls querySubSubscriptions. Only when no subscription is in the PURCHASED state
 * does that fall through to queryLifeTimePurchase for one-time products. Each purchase's original
 * JSON is mapped with Gson into ColPurchaseItem records, which PurchasePref saves along with the
 * full-purchased flag. Both paths then switch to the UI thread and either just finish, when
 * started with the "restore" extra, or open FirstHome as a fresh task and finish.
 */
package com.sellelor.webviewapp.ui.purchase

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivityColorPurchaseBinding
import com.sellelor.webviewapp.ui.FirstHome
import com.sellelor.webviewapp.utils.PurchasePref
import com.sellelor.webviewapp.utils.toast

class ColorPurchaseActivity : AppCompatActivity() {
    lateinit var billingClient: BillingClient
    lateinit var binding : ActivityColorPurchaseBinding
    val TAG="billpurchase1s"
    /**
     * Set to true when any purchased item is found and false when none is; its value is what gets
     * written through setFullPurchased.
     */
    var isUserPremium = false
    /**
     * Read once from the "restore" extra in onCreate. It decides whether a finished query simply
     * closes this screen, returning to the caller, or launches FirstHome.
     */
    var isRestorePurchaseCalled = false
    /**
     * The builder needs a listener. This one takes no action on updates, so this screen's state
     * comes only from the query methods.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->

        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityColorPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Defaults to false when the intent carries no "restore" extra, so the activity then takes
        // the FirstHome route.
        isRestorePurchaseCalled = intent.getBooleanExtra("restore",false)

        Log.e(TAG, "ColorPurchaseActivity started")
        // With pending purchases enabled, queries can return PENDING entries; the filters below
        // keep only PURCHASED ones.
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup result starts a query. Any other code leaves the activity open
                // with nothing queried and no navigation.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Log.e(TAG, "billing is ready")
                    querySubSubscriptions()

                }


            }

            override fun onBillingServiceDisconnected() {
                // Only logs; no reconnect is attempted, so a dropped connection before setup
                // leaves the screen waiting.
                Log.e(TAG, "billing is NOT READY")
            }
        })

    }

    /**
     * Queries owned subscriptions and, if none are purchased, hands off to queryLifeTimePurchase.
     * The two queries therefore run one after the other and never in parallel.
     */
    fun querySubSubscriptions() {
        Log.e(TAG, "querySubSubscriptions is called")
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, purchasesList ->
            /**
             * if yes add purchased item in Color app shared preference
             */

            val madeColorPurchaseList = arrayListOf<ColPurchaseItem>()
            // Pending or otherwise unfinished purchases are dropped here, so a subscription still
            // awaiting payment counts as no subscription.
            val completedPurchases = purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (completedPurchases.isNotEmpty()) {

                Log.e(TAG, "subs list is not empty -> ${Gson().toJson(completedPurchases)}")
                // The list and the preferences are rewritten on every pass. After two purchased
                // subscriptions, the stored list holds both entries, and the flag is true.
                for (purchase in completedPurchases) {
                    val orginalJson = purchase.originalJson
                    val purchasedItem = getProductIdFromOriginalJson(orginalJson)
                    // Gson fills PremiumPackage from the purchase JSON by field name. If productId
                    // is missing, the !! below throws inside this callback.
                    val premiumPackage = Gson().fromJson(
                        /* json = */ purchase.originalJson,
                        /* classOfT = */ PremiumPackage::class.java
                    )

                    madeColorPurchaseList.add(
                        ColPurchaseItem(
                            /* productId = */ premiumPackage.productId!!,
                            /* type = */ "subs",
                            /* title = */ premiumPackage.title.toString(),
                            /* price = */ premiumPackage.price.toString(),
                            /* priceCurrencyCode = */ premiumPackage.price_currency_code.toString()
                        ))
                    PurchasePref(applicationContext).setPurchasedItemList(madeColorPurchaseList)
                    isUserPremium = true
                    PurchasePref(applicationContext).setFullPurchased(isUserPremium)

                    try {
                        // Toasts, the onboarding update and activity changes are posted to the
                        // main thread instead of running in the billing callback.
                        runOnUiThread {
                            // The "restored" toast appears only while onboarding is unfinished.
                            // Setting the status to 1 right after means the toast is not shown
                            // again later.
                            if (!ColorApp.appPref.isOnBoardingFinished()) {
                                toast(this,getString(R.string.purchase_restored))
                            }
                            ColorApp.appPref.setOnBoardingStatus(1)

                            // A caller that asked for a restore gets control back; otherwise the
                            // app continues to its home screen.
                            if (isRestorePurchaseCalled) {
                                this.finish()
                            } else {
                                val i = Intent(applicationContext, FirstHome::class.java)
                                // NEW_TASK together with CLEAR_TASK drops the existing back stack,
                                // so FirstHome becomes the only activity and Back does not return
                                // here.
                                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(i)
                                this.finish()
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("dlskfjlf", e.message.toString())
                    }
                }
            } else {
                // Nothing is written to PurchasePref at this point, so the in-app query that
                // follows decides what flag and item list end up stored.
                isUserPremium = false
                Log.e(TAG, "subs list is EMPTY")
                queryLifeTimePurchase()
            }
        }
    }

    /**
     * Queries one-time (INAPP) purchases and stores them both as SubscriptionItem records and as
     * ColPurchaseItem entries. It also handles the case where neither kind of purchase exists.
     */
    fun queryLifeTimePurchase() {
        Log.e(TAG, "CALLING queryLifeTimePurchase ")
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchasesList ->
            val madeColorPurchaseList = arrayListOf<ColPurchaseItem>()
            val completedPurchases = purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (completedPurchases.isNotEmpty()) {

                // Each purchase JSON is parsed into a JsonObject and mapped by Gson onto
                // SubscriptionItem. The whole list is saved once as the lifetime package.
                val subscriptionList = arrayListOf<SubscriptionItem>()
                for (purchase in completedPurchases) {
                    val jsonElement: JsonElement =
                        JsonParser.parseString(purchase.originalJson)
                    val jsonObjects: JsonObject = jsonElement.asJsonObject
                    val i: SubscriptionItem = Gson().fromJson(jsonObjects, SubscriptionItem::class.java
                    )
                    subscriptionList.add(i)
                }
                PurchasePref(applicationContext).setLifeTimePackage(subscriptionList)

                for (purchase in completedPurchases) {
                    // Runs once per purchase, but the value is always true, so one purchased item
                    // is enough to mark the app fully purchased.
                    PurchasePref(applicationContext).setFullPurchased(true)
                    val orginalJson = purchase.originalJson
                    val purchasedItem = getProductIdFromOriginalJson(orginalJson)
                    val premiumPackage = Gson().fromJson(
                        /* json = */ purchase.originalJson,
                        /* classOfT = */ PremiumPackage::class.java
                    )
                    Log.e("dlskfjlf", purchasedItem.toString())
                    // These are declared without values; each branch of the if below assigns all
                    // five exactly once, so they can stay val.
                    val productId: String
                    val type: String
                    val title: String
                    val price: String
                    val priceCurrencyCode: String
                    // check if the item is the current IAP
                    if (premiumPackage.productId == PremiumHelper.CURRENT_IAP) {
                        // The CURRENT_IAP product is recorded as type "full" with a localized
                        // title and empty price fields. Its id comes from
                        // getProductIdFromOriginalJson rather than from PremiumPackage.
                        productId = purchasedItem
                        type = "full"
                        title = getString(R.string.iap_name_full_version)
                        price = ""
                        priceCurrencyCode = ""
                    } else {
                        // Any other product is stored as type "iap" with the title and price from
                        // its JSON; toString turns missing fields into the text "null".
                        productId = premiumPackage.productId!!
                        type = "iap"
                        title = premiumPackage.title.toString()
                        price = premiumPackage.price.toString()
                        priceCurrencyCode = premiumPackage.price_currency_code.toString()
                    }
                    madeColorPurchaseList.add(
                        ColPurchaseItem(
                            /* productId = */productId,
                            /* type = */ type,
                            /* title = */ title,
                            /* price = */price,
                            /* priceCurrencyCode = */ priceCurrencyCode
                        )
                    )
                }
                // Unlike the subscription path, the list and flag are saved once after the loop,
                // and the UI block below runs once.
                isUserPremium = true
                PurchasePref(applicationContext).setPurchasedItemList(madeColorPurchaseList)
                PurchasePref(applicationContext).setFullPurchased(isUserPremium)
                runOnUiThread {
                    // This toast is shown on every successful lifetime restore, whether or not
                    // onboarding is finished.
                    toast(this,getString(R.string.purchase_restored))
                    Log.e(TAG, "LIFE TIME EXISTS -> ")
                    ColorApp.appPref.setOnBoardingStatus(1)

                    if (isRestorePurchaseCalled) {
                        this.finish()
                    } else {
                        val i = Intent(applicationContext, FirstHome::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(i)
                        this.finish()
                    }
                }

            } else {
                // No purchase of either kind: the flag is saved as false and an empty list is
                // stored, replacing any items recorded earlier.
                isUserPremium = false
                PurchasePref(applicationContext).setFullPurchased(isUserPremium)
                PurchasePref(applicationContext).setPurchasedItemList(madeColorPurchaseList)
                Log.e(TAG, "LIFE TIME DONE NOT EXISTS  -> GOING TO ONBOARDING / HOME")
                runOnUiThread {
                    if (isRestorePurchaseCalled) {
                        // Only an explicit restore request tells the user that nothing was found;
                        // a normal start goes straight to FirstHome.
                        toast(this,getString(R.string.no_purchase_found))
                        this.finish()
                    } else {
                        val i = Intent(applicationContext, FirstHome::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(i)
                        this.finish()
                    }
                }

            }

        }
    }

    /**
     * A variant of queryLifeTimePurchase built on the blocking queryPurchases call. It ignores the
     * restore flag and always ends at FirstHome.
     */
    fun queryLifeTimePurchaseOLD() {
        Log.e(TAG, "CALLING queryLifeTimePurchase ")
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        // A null purchase list only logs, so the activity stays open without navigating.
        if (result.purchasesList == null) {
            Log.i("thisshihsi", "No existing in app purchases found.")
        }else{
            val madeColorPurchaseList = arrayListOf<ColPurchaseItem>()
            val completedPurchases = result.purchasesList!!.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (completedPurchases.isNotEmpty()) {
                Log.e(TAG, "LIFE TIME IS NOT EMPTY -> ${Gson().toJson(completedPurchases)}")
                Log.e(TAG, "list size->${completedPurchases.size}")
                for (purchase in completedPurchases) {
                    // Written as true on each pass; this method has no branch that writes false.
                    PurchasePref(applicationContext).setFullPurchased(true)
                    val orginalJson = purchase.originalJson
                    val purchasedItem = getProductIdFromOriginalJson(orginalJson)
                    val premiumPackage = Gson().fromJson(
                        /* json = */ purchase.originalJson,
                        /* classOfT = */ PremiumPackage::class.java
                    )
                    Log.e("dlskfjlf", purchasedItem.toString())
                    val productId: String
                    val type: String
                    val title: String
                    val price: String
                    val priceCurrencyCode: String
                    // check if the item is the current IAP
                    if (premiumPackage.productId == PremiumHelper.CURRENT_IAP) {
                        productId = purchasedItem
                        type = "full"
                        title = getString(R.string.iap_name_full_version)
                        price = ""
                        priceCurrencyCode = ""
                    } else {
                        productId = premiumPackage.productId!!
                        type = "iap"
                        title = premiumPackage.title.toString()
                        price = premiumPackage.price.toString()
                        priceCurrencyCode = premiumPackage.price_currency_code.toString()
                    }
                    madeColorPurchaseList.add(
                        ColPurchaseItem(
                            /* productId = */productId,
                            /* type = */ type,
                            /* title = */ title,
                            /* price = */price,
                            /* priceCurrencyCode = */ priceCurrencyCode
                        )
                    )
                    // Saved inside the loop, so the stored list grows by one entry per purchase
                    // processed.
                    PurchasePref(applicationContext).setPurchasedItemList(madeColorPurchaseList)
                }

                runOnUiThread {
                    toast(this,getString(R.string.purchase_restored))
                    Log.e(TAG, "LIFE TIME EXISTS -> ")
                    ColorApp.appPref.setOnBoardingStatus(1)
                    val i = Intent(applicationContext, FirstHome::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                    this.finish()
                }

            } else {

                Log.e(TAG, "LIFE TIME DONE NOT EXISTS  -> GOING TO ONBOARDING ")
                runOnUiThread {

                    // When nothing is found, onboarding is reset to 0, whereas
                    // queryLifeTimePurchase leaves the onboarding status unchanged in that case.
                    ColorApp.appPref.setOnBoardingStatus(0)
                    val i = Intent(applicationContext, FirstHome::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                    finish()
                }

            }

        }
    }

}
