/*
 * Shows a premium offer page from bundled HTML in a WebView and connects it to Google Play
 * Billing. When online, it first fetches premium product IDs from a remote endpoint and stores
 * them in ApiPref. It then connects a BillingClient and runs the subscription and one-time SKU
 * queries side by side. Each query saves its parsed items to PurchasePref and sets its own flag on
 * the UI thread, and whichever finishes second loads the page. The page talks back by navigating
 * to app-link URLs, which the WebViewClient decodes and routes to price injection, purchase
 * launch, legal pages or the home screen.
 */
package com.sellelor.webviewapp.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.api_service.APIExecutor
import com.sellelor.webviewapp.api_service.ApiService
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivityMainBinding
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.ui.purchase.PopupAgeCheck
import com.sellelor.webviewapp.ui.purchase.PremIds
import com.sellelor.webviewapp.ui.purchase.PremiumHelper
import com.sellelor.webviewapp.ui.purchase.SubscriptionItem
import com.sellelor.webviewapp.utils.ApiPref
import com.sellelor.webviewapp.utils.PurchasePref
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.isOnline
import com.sellelor.webviewapp.utils.setWebSettings
import com.sellelor.webviewapp.utils.toast

import java.net.URLDecoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The purchase listener, onBackPressed and the back and close links each start HomeIndex and then
 * finish this activity, so HomeIndex is the usual next screen.
 */
class WebViewActivity : AppCompatActivity() {
    /**
     * Inflated in onCreate; showLoading and initializeWebView reach every view through it, so
     * neither may run before onCreate has set it.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Built in initBillingClients, which only runs after the premium IDs arrive; the SKU queries
     * and the premium link handler all depend on it being set by then.
     */
    lateinit var billingClient: BillingClient
    /**
     * Handed to the BillingClient builder, so it receives the results of every purchase flow that
     * PremiumHelper launches through that client.
     */
    lateinit var purchasesUpdatedListener: PurchasesUpdatedListener

    var isCatClickEnabled = true
    var TAG: String = "WebViewActivityLog"
    lateinit var player: ExoPlayer
    /**
     * Wraps the base context with the language stored in appPref, so resources loaded by this
     * activity resolve in that language from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        val localeUpdatedContext: ContextWrapper =
            ContextUtils.updateLocale(newBase, ColorApp.appPref.currentLanguage.code)
        super.attachBaseContext(localeUpdatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super with zero animations, so the activity appears without an entry
        // transition.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        ContextUtils.updateLocale(this, ColorApp.appPref.currentLanguage.code)
        // Requests hardware-accelerated drawing for the whole window, which includes the WebView.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        // Hides the navigation and status bars at once; hideSystemUI then applies its own flags on
        // top of these.
        this.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        hideSystemUI(window.decorView)

        binding = ActivityMainBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // The loading overlay stays up while the ID fetch, billing setup and SKU queries run, and
        // only the refresh link from the page hides it. When offline, the overlay is hidden and a
        // retry dialog takes its place.
        if (isOnline(this)) {
            getInappPurchases()
            showLoading(true)
        } else {
            showNoInternet()
            showLoading(false)
        }

    }

    /**
     * Premium users skip the offer and go to FirstHome in a cleared task, so back cannot return
     * here. Everyone else gets the page at once, with prices taken from whatever PurchasePref
     * already holds.
     */
    fun checkAndGo() {
        val purchasePref = PurchasePref(applicationContext)
        if (purchasePref.isPremium) {

            ColorApp.appPref.onBoardingStatus = 1
            val intent = Intent(applicationContext, FirstHome::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } else {
            initializeWebView()
        }
    }

    fun initBillingClients() {
        Log.e(TAG, "initBillingClients called")
        // Acts only when the result code is OK and at least one purchase is in the PURCHASED
        // state. Pending purchases, which enablePendingPurchases allows, and cancelled flows leave
        // the page open.
        purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->
                Log.e(TAG, billingResult.toString())
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    && purchases != null
                    && purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                ) {
                    Log.i(TAG, "launchPurchaseFlow result " + billingResult)
                    toast(
                        this,
                        getString(R.string.purchase_successful)
                    )
                    // The purchase is recorded before leaving, so later screens see it; HomeIndex
                    // receives the stored fullDataJson as its arguments.
                    PurchasePref(applicationContext).isFullPurchased = true
                    ColorApp.appPref.onBoardingStatus = 1
                    val intent = Intent(applicationContext, HomeIndex::class.java)
                    intent.putExtra(
                        "dataArguments",
                        ColorApp.appPref.fullDataJson
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                    Log.e(TAG, "GOTO HOMEINDEX REACHED")
                }
            }
        billingClient = BillingClient.newBuilder(applicationContext)

            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // The connection is asynchronous, and both SKU queries start only after setup returns OK.
        // Any other code, or a disconnect, stops the chain: the two flags never both become true
        // and the page never loads.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    getSubscriptions()
                    getLifeTimePackages()
                    Log.d(TAG, "data from->getOneTimePurchaseList()")
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "data from->onBillingServiceDisconnected()")
            }
        })
    }

    /**
     * Queries the two subscription products whose IDs came from the API; the !! calls throw if
     * either ID is missing from the stored PremIds.
     */
    fun getSubscriptions() {
        val skuList = ArrayList<String>()
        skuList.add(ApiPref(applicationContext).premiumIds.Monthly!!)
        skuList.add(ApiPref(applicationContext).premiumIds.SixMonth!!)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

        billingClient.querySkuDetailsAsync(
            params.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
                ) {
                    // A null list only logs and leaves isSubsFetched false, so this query never
                    // triggers the page load. An empty list still counts as fetched and stores an
                    // empty list.
                    if (skuDetailsList != null) {
                        Log.i(TAG, "skudetailssubs -> " + skuDetailsList)
                        val mDataSourceList: ArrayList<SubscriptionItem> = ArrayList()
                        for (skuDetails in skuDetailsList) {
                            // Each product's raw JSON is mapped by field name onto
                            // SubscriptionItem, which yields the productId, price and
                            // price_amount_micros that the price getters later read.
                            val s = JsonParser.parseString(
                                skuDetails.originalJson
                            ).asJsonObject

                            val subscriptionData =
                                Gson().fromJson(
                                    s,
                                    SubscriptionItem::class.java
                                )

                            mDataSourceList.add(
                                subscriptionData
                            )
                        }
                        PurchasePref(
                            applicationContext
                        ).subscriptionsList = mDataSourceList
                        // Both callbacks change their flags only on the main thread, so the two
                        // updates run one after the other. Whichever runs second sees both flags
                        // true and loads the page exactly once.
                        runOnUiThread {
                            isSubsFetched = true
                            if (isSubsFetched && isLifetimeFetched) {
                                initializeWebView()
                            }
                        }
                    } else {
                        Log.i(TAG, "No sku found from query")
                    }
                }
            }
        )
    }

    /**
     * Works like getSubscriptions, but for the single one-time product PremiumHelper.CURRENT_IAP.
     * It stores the result in lifeTimePackage and sets isLifetimeFetched.
     */
    fun getLifeTimePackages() {

        val skuList = ArrayList<String>()
        skuList.add(PremiumHelper.CURRENT_IAP)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)


        billingClient.querySkuDetailsAsync(
            params.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
                ) {
                    if (skuDetailsList != null) {
                        Log.i(TAG, "skudetailssfubs -> " + skuDetailsList)
                        val mDataSourceList: ArrayList<SubscriptionItem> = ArrayList()
                        for (skuDetails in skuDetailsList) {
                            val s = JsonParser.parseString(
                                skuDetails.originalJson
                            ).asJsonObject

                            val subscriptionData =
                                Gson().fromJson(
                                    s,
                                    SubscriptionItem::class.java
                                )

                            mDataSourceList.add(
                                subscriptionData
                            )
                        }

                        PurchasePref(
                            applicationContext
                        ).lifeTimePackage = mDataSourceList
                        // Mirrors the subscription callback; the page loads from whichever of the
                        // two callbacks runs second.
                        runOnUiThread {
                            isLifetimeFetched = true
                            if (isSubsFetched && isLifetimeFetched) {
                                initializeWebView()
                            }
                        }
                    } else {
                        Log.i(TAG, "No sku found from query")
                    }
                }
            }
        )
    }


    private fun findUiHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    /**
     * Hides the bars again each time focus returns, for example after a dialog or the billing
     * sheet closes. It also installs a listener that hides them again whenever a swipe brings them
     * back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI(window.decorView)
        window.decorView.setOnSystemUiVisibilityChangeListener { hideSystemUI(window.decorView) }
    }


    /**
     * Set only by the lifetime query callback on the main thread; together with isSubsFetched, it
     * gates the single page load.
     */
    var isLifetimeFetched = false

    var isSubsFetched = false
    fun showLoading(stat: Boolean) {
        if (stat) {
            binding.loadingLayout.visibility = View.VISIBLE
        } else {
            binding.loadingLayout.visibility = View.GONE
        }
    }

    /**
     * Configures the WebView and loads the offer page. It is called by the SKU callbacks once both
     * have finished, or directly by checkAndGo.
     */
    private fun initializeWebView() {
        Log.e(TAG, "initializeWebView called")

        logPremiumPage("initializeWebView")

        binding.webview.visibility = View.VISIBLE
        binding.webview.setWebSettings()
        binding.webview.requestFocus(View.FOCUS_DOWN or View.FOCUS_UP)
        binding.webview.settings.setLightTouchEnabled(true)
        // When the platform has no default poster, it returns a blank 50x50 bitmap, so video
        // elements never get a null poster. Both full-screen video callbacks do nothing.
        binding.webview.webChromeClient = object : WebChromeClient() {

            override fun getDefaultVideoPoster(): Bitmap? {
                val result = super.getDefaultVideoPoster()
                return result ?: Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {


            }

            override fun onHideCustomView() {


            }
        }

        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.e(TAG, "onPageFinished called")

                // Posted to the root view, so the popup opens on the main thread after the current
                // work. It is shown every time a page finishes loading.
                binding.root.post {
                    PopupAgeCheck(this@WebViewActivity).showPremiumPopup(binding.root)
                    Log.e(TAG, "showPremiumPopup called")
                }

            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {

                // super hands the URL to the older overload below, which examines it for app-link
                // actions.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Decodes the URL once and tests it against each known link with contains. The tests
            // are independent ifs, so a URL that matches several patterns triggers each matching
            // action. Unknown URLs do nothing, and since the caller returns true, they are never
            // loaded.
            fun overrideUrlLoad(urlEncoded: String) {
                val myUrl = URLDecoder.decode(urlEncoded, "UTF-8")
                if (myUrl.contains("http://app-link.example/premiumpopsettings")) {
                    onBackPressed()
                }
                if (myUrl.contains("http://app-link.example/refresh")) {
                    // The prices are read from PurchasePref before posting, so the posted block
                    // uses the values from this moment.
                    val sixMonthList = sixMonth;
                    val monthlyList = monthly;
                    val lifetimeString = lifetime;

                    // Joins the two price lists and the lifetime string with underscores and
                    // passes the result to logPremiumPage.
                    var priceSummary =
                        sixMonth.toString() + "_" + monthly.toString() + "_" + lifetime
                    logPremiumPage("refresh called [$priceSummary]")
                    // Each javascript: load runs setIAPValues inside the page. For a price of
                    // "$4.99" and 4990000 micros, the first call becomes
                    // setIAPValues('6month','$4.99','4990000'). P6M is the ISO 8601 duration for
                    // six months. After these calls the loading overlay is hidden, which in the
                    // online flow happens only here.
                    binding.webview.post {
                        Log.e("dfkjhsdf", "sixMonth-> " + sixMonthList)
                        Log.e("dfkjhsdf", "monthly-> " + monthlyList)
                        Log.e("dfkjhsdf", "lifetime-> " + lifetimeString)
                        // for 6month
                        binding.webview.loadUrl("javascript:setIAPValues('6month','" + sixMonthList[0] + "','" + sixMonthList[1] + "')")
                        // for monthly
                        binding.webview.loadUrl("javascript:setIAPValues('monthly','" + monthlyList[0] + "','" + monthlyList[1] + "')")
                        // for lifetime
                        binding.webview.loadUrl("javascript:setIAPValues('lifetime','" + lifetimeString + "')")
                        // for 6month_trial
                        binding.webview.loadUrl("javascript:setIAPValues('6month_trial','')")
                        // for 6month_period
                        binding.webview.loadUrl("javascript:setIAPValues('6month_period','P6M')")
                        showLoading(false)
                    }
                }
                // Follows the same route as onBackPressed: onboarding status 1, then HomeIndex
                // with fullDataJson and no animation.
                if (myUrl.contains("http://app-link.example/frompremiumBack")) {
                    ColorApp.appPref.onBoardingStatus = 1

                    val intent = Intent(applicationContext, HomeIndex::class.java)
                    intent.putExtra("dataArguments", ColorApp.appPref.fullDataJson)
                    intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                }
                // The text after the prefix is decoded a second time and parsed as JSON. For
                // {"iap":"monthly"}, the stored monthly subscription ID goes to PremiumHelper. A
                // missing iap key makes data["iap"] null and asString throws.
                if (myUrl.contains("http://app-link.example/premium/")) {
                    val data =
                        JsonParser.parseString(
                            URLDecoder.decode(
                                myUrl.split("http://app-link.example/premium/")[1],
                                "utf-8"
                            )
                        ).asJsonObject

                    val iap = data["iap"].asString
                    val prem = ApiPref(applicationContext).premiumIds
                    // Each click creates a new PremiumHelper that shares this billingClient, so
                    // the purchase result arrives in purchasesUpdatedListener.
                    if (iap == "6month") {
                        PremiumHelper(
                            this@WebViewActivity,
                            billingClient
                        ).checkAndLaunchSubs(prem.SixMonth!!)
                    }
                    if (iap == "monthly") {
                        PremiumHelper(
                            this@WebViewActivity,
                            billingClient
                        ).checkAndLaunchSubs(
                            prem.Monthly!!
                        )
                    }
                    if (iap == "lifetime") {
                        PremiumHelper(
                            this@WebViewActivity,
                            billingClient
                        ).checkAndLaunchIap()
                    }
                    Log.e("jklashdf", iap)
                }
                // The legal pages open in PrivacyTermsActivity on top of this one, so back returns
                // to the offer page.
                if (myUrl.contains("http://app-link.example/terms")) {
                    val intent = Intent(applicationContext, PrivacyTermsActivity::class.java)
                    intent.putExtra(
                        "type",
                        "terms"
                    )
                    startActivity(intent)
                }
                // For the external subscription terms page, the whole decoded URL is passed as the
                // url extra with type directUrl.
                if (myUrl.contains("https://terms-site.example/subscription-terms.html")) {
                    val intent = Intent(applicationContext, PrivacyTermsActivity::class.java)
                    intent.putExtra(
                        "type",
                        "directUrl"
                    )
                    intent.putExtra(
                        "url",
                        myUrl
                    )
                    startActivity(intent)
                }
                if (myUrl.contains("http://app-link.example/privacy")) {
                    val intent = Intent(applicationContext, PrivacyTermsActivity::class.java)
                    intent.putExtra(
                        "type",
                        "privacy"
                    )
                    startActivity(intent)
                }
            }

            // This is the older, deprecated overload. Returning true stops WebView from navigating.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                overrideUrlLoad(url)
                return true
            }

        }
        var inputLang = ColorApp.appPref.getData("lang")
        var simCountryIso = ""
        // Uses the country code of the current network; if reading it throws, "us" is used
        // instead.
        try {
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            simCountryIso = telephonyManager.networkCountryIso
        } catch (e: Exception) {
            simCountryIso = "us"
        }

        // Fixed values are sent to the page as query parameters; only appname, lang and simcountry
        // vary between devices.
        val appname = packageName
        val email = ""
        val versionCode = 100
        val deviceID = "DefaultID1"
        val versionName = "1.0.100"
        val network = "wifi"
        val catLimit = 21
        val loadCount = 2
        val devType = "p"

        val osver = 31
        val memory = 192

        // Appends the query string to the asset URL; the lang and simcountry keys each appear
        // twice.
        val url2 =
            ("?email=" + email + "&" + "appname=" + appname + "&" + "lang=" + inputLang + "&" + "simcountry=" + simCountryIso
                    + "&" + "devid=" + deviceID + "&" + "simcountry=" + simCountryIso
                    + "&" + "version=" + versionName + "&" + "versioncode=" + versionCode + "&" + "lang=" + inputLang + "&" + "inputlang=" + inputLang
                    + "&" + "network=" + network + "&" + "catlimit=" + catLimit + "&" + "loadcount=" + loadCount
                    + "&" + "devtype=" + devType + "&" + "osver=" + osver + "&" + "mem=" + memory + "&" + "android" + "&" + "n2021" + "&" + "pageType=premium" + "#slide6" + "&" + "tvapp")
        // One specific package name gets the variant page without a close button; all others load
        // the v3 page.
        if (packageName == "animals.book.kids.coloring") {
            val url = "file:///android_asset/onboarding/premium_v4_no_close_btn.html" + url2
            binding.webview.loadUrl(url)
        } else {
            val url = "file:///android_asset/onboarding/premiumnew_v3.html" + url2
            binding.webview.loadUrl(url)
        }
        Log.e("sldkjflds", binding.webview.url.toString())
    }

    /**
     * For two package names, every resume skips the offer and goes straight to HomeIndex with
     * onboarding status 1.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUI(window.decorView)
        if (packageName == "christmas.games.jigsaw.puzzles"
            || packageName == "christmas.coloring.book.color"
        ) {

            ColorApp.appPref.onBoardingStatus = 1

            val intent = Intent(applicationContext, HomeIndex::class.java)
            intent.putExtra("dataArguments", ColorApp.appPref.fullDataJson)
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        }

    }

    /**
     * Replaces the default back behaviour: it sets onBoardingStatus to 1, opens HomeIndex with
     * fullDataJson and finishes. The premiumpopsettings link also calls this.
     */
    override fun onBackPressed() {
        ColorApp.appPref.onBoardingStatus = 1
        val intent = Intent(applicationContext, HomeIndex::class.java)
        intent.putExtra("dataArguments", ColorApp.appPref.fullDataJson)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }
    fun logPremiumPage(log:String){
    }

    /**
     * The dialog cannot be cancelled. Retry dismisses it and restarts the fetch chain only once
     * the device is online again, otherwise it stays open. Cancel finishes the activity. A
     * transparent window background lets the layout's own shape show, and a failure there is
     * ignored.
     */
    fun showNoInternet() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.no_internet, null)
        builder.setView(dialogView)
        val retry = dialogView.findViewById<Button>(R.id.btnRetry)
        val cancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        retry.setOnClickListener {
            if (isOnline(this)) {
                alertDialog.dismiss()
                getInappPurchases()
            }
        }
        cancel.setOnClickListener { finish() }
        try {
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (ignored: Exception) {
        }
        alertDialog.show()
    }

    /**
     * Retrofit delivers the callbacks on the main thread. The premiumIds object is mapped to
     * PremIds and stored before billing starts, because the SKU queries read those IDs from
     * ApiPref. A null body throws at !!, and a failure only logs, leaving the overlay up.
     */
    private fun getInappPurchases() {
        Log.e(TAG, "getInappPurchases")
        APIExecutor.getApiService(applicationContext.cacheDir, 0).getIapPurchase(ApiService.IAP_URL)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    val prem = Gson().fromJson(
                        response.body()!!["premiumIds"].asJsonObject,
                        PremIds::class.java
                    )
                    ApiPref(applicationContext).insertPremIds(prem)
                    Log.e("kdfhkdf", response.body().toString())
                    Log.e(TAG, response.body().toString())
                    Log.e(TAG, "GOT in app purchases " + response.code())
                    initBillingClients()
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    Log.e(TAG, "failed- > " + t.message)
                }
            })
    }

    /**
     * Returns the price and micros as a two-item list. For "$4.99" and 4990000, the joined text
     * "$4.99b;b4990000" splits into ["$4.99", "4990000"]. With no match, "b;b" splits into two
     * empty strings, so indexes 0 and 1 still exist in the refresh handler.
     */
    val sixMonth: List<String>
        get() {
            val mDataSourceList = PurchasePref(
                applicationContext
            ).subscriptionsList
            val sixPrem = ApiPref(
                applicationContext
            ).premiumIds.SixMonth
            for (item in mDataSourceList) {
                if (item.productId == sixPrem) {
                    return (item.price + "b;b" + item.price_amount_micros).split("b;b")
                }
            }
            return "b;b".split("b;b")
        }

    /**
     * Works like sixMonth, but matches the stored Monthly product ID.
     */
    val monthly: List<String>
        get() {
            val mDataSourceList = PurchasePref(
                applicationContext
            ).subscriptionsList
            val idsMonthly = ApiPref(
                applicationContext
            ).premiumIds.Monthly
            for (item in mDataSourceList) {
                if (item.productId == idsMonthly) {
                    return (item.price + "b;b" + item.price_amount_micros).split("b;b")
                }
            }
            return "b;b".split("b;b")
        }

    /**
     * Joins the price and micros with "||" into one string, for example "$9.99||9990000", which
     * the page receives as a single argument. It returns an empty string when no stored item
     * matches CURRENT_IAP.
     */
    val lifetime: String
        get() {
            val mDataSourceList = PurchasePref(
                applicationContext
            ).lifeTimePackage
            val id = PremiumHelper.CURRENT_IAP
            Log.e("dslkjfd", "id-> $id")
            for (item in mDataSourceList) {
                if (item.productId == id) {
                    Log.e("dfkljsdf", item.price_amount_micros.toString())
                    return item.price + "||" + item.price_amount_micros
                }
            }
            return ""
        }

}
