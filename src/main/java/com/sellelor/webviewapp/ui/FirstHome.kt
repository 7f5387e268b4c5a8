/*
 * Launch activity that decides which screen opens next and makes sure the main JSON data is
 * available first. onCreate applies the saved locale and hides the system bars, then starts a
 * Remote Config fetch and checks that WebView is usable. When no purchases are stored, it connects
 * a BillingClient so PremiumHelper can query one-time purchases. It then either reuses the JSON
 * cached in ColorApp.appPref or fetches it through APIExecutor. handleMainDataResponse stores the
 * fetched body and routes to HomeIndex or WebViewActivity, while handleRequestError shows a toast
 * and finishes. The Rx subscription is kept in myCompositeDisposable and disposed in onDestroy.
 */
package com.sellelor.webviewapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.JsonObject
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.api_service.APIExecutor
import com.sellelor.webviewapp.api_service.getMainApiRequestUrl
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.ui.purchase.PremiumHelper
import com.sellelor.webviewapp.utils.PurchasePref
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.File

class FirstHome : AppCompatActivity() {
    lateinit var purchasesUpdatedListener: PurchasesUpdatedListener
    val TAG = "FIRSTHOMELOG"
    private var myCompositeDisposable: CompositeDisposable? = null

    lateinit var billingClient: BillingClient

    /**
     * Hides the bars on every focus change and installs a listener that hides them again whenever
     * their visibility changes, for example after a swipe reveals them. Each call replaces the
     * previous listener.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI(window.decorView)
        window.decorView.setOnSystemUiVisibilityChangeListener {
            hideSystemUI(window.decorView)
        }


    }

    /**
     * Loads XML defaults, applies empty settings, then fetches and activates. On success it copies
     * the boolean "firebase_log_puzzle" into appPref.fbCustomLogging. A failed task is silently
     * skipped. The listener is bound to this activity, so Firebase drops it when the activity
     * stops.
     */
    fun initRemoteConfig() {
        try {
            Firebase.remoteConfig.let { firebaseRemoteConfig ->
                val configSettings = remoteConfigSettings {
                }

                firebaseRemoteConfig.run {
                    // update the defaults from xml resources
                    setDefaultsAsync(R.xml.remote_config_defaults)
                    setConfigSettingsAsync(configSettings)
                    // activate user values on startup
                    fetchAndActivate().addOnCompleteListener(this@FirstHome) { task ->
                        if (task.isSuccessful) {
                            // True when this call activated newly fetched values, and false when
                            // they were already active; it is only logged.
                            val updated = task.result
                            Log.d("dsfef", "Config params updated: $updated")

                            val isCustomLoggingEnabled =
                                firebaseRemoteConfig.getBoolean("firebase_log_puzzle")
                            ColorApp.appPref.fbCustomLogging = isCustomLoggingEnabled

                        }
                    }

                }
            }

        } catch (ex: Exception) {
            // Only catches exceptions thrown synchronously while setting up; asynchronous fetch
            // failures arrive through the task instead.
            ex.printStackTrace()
        }
    }

    /**
     * Wraps the base context with the stored language code so resources resolve in that language
     * before onCreate runs.
     */
    override fun attachBaseContext(newBase: Context) {
        val context =
            ContextUtils.updateLocale(newBase, ColorApp.appPref.currentLanguage.code)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the activity opens without a transition animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)

        ContextUtils.updateLocale(this, ColorApp.appPref.currentLanguage.code)
        Log.e(TAG, "oncreate")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        hideSystemUI(window.decorView)



        // The layout is set before the WebView check, so it is visible even if the activity
        // finishes right away.
        setContentView(R.layout.activity_first_home)

        initRemoteConfig()

        // WebView support is probed by obtaining the CookieManager
        val webViewCheck = kotlin.runCatching {
            // getInstance throws on devices without a usable WebView provider. Catching it here
            // lets the activity toast and exit instead of crashing.
            CookieManager.getInstance()
        }

        if (webViewCheck.isFailure) {
            toast(this, "Your device is not supported!")
            finish()
            // Returning stops billing setup and navigation from running on an activity that is
            // already finishing.
            return
        }


        // The purchase-update callback is empty, so purchase results delivered to this client are
        // ignored here.
        purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->
            }

        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // Billing is set up only when no purchases are stored locally. When stored purchases
        // exist, no connection is opened and PremiumHelper is never called. A disconnect is not
        // retried.
        if (PurchasePref(applicationContext).purchaseProductsListArray.isEmpty())
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {

                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val responseCode = billingResult.responseCode
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        Log.e(TAG, "billingClient startConnection")
                        PremiumHelper(this@FirstHome, billingClient).getOneTimePurchaseList()
                        Log.e(TAG, "billingClient getOneTimePurchaseList")
                    }
                }
            })




        // A language change or an empty cached JSON forces a network fetch. Otherwise the cached
        // JSON is passed on as "dataArguments". It goes to HomeIndex if onboarding is finished and
        // to WebViewActivity if not. Unlike handleMainDataResponse, this branch does not read
        // isPremium.
        if (ColorApp.appPref.isLanguageChanged) {
            getMainApiData()
            Log.e(TAG, "isLanguageChanged")
        } else if (ColorApp.appPref.fullDataJson == "") {
            getMainApiData()
            Log.e(TAG, "getMainApiData() else if")
        } else {
            Log.e(TAG, "else else if 1000")

            if (ColorApp.appPref.isOnBoardingFinished) {
                val intent = Intent(applicationContext, HomeIndex::class.java)
                intent.putExtra("dataArguments", ColorApp.appPref.fullDataJson)
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
            } else {
                val intent = Intent(applicationContext, WebViewActivity::class.java)
                intent.putExtra("dataArguments", ColorApp.appPref.fullDataJson)
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
            }
        }


    }

    /**
     * Hides the bars again because they can reappear while the activity is in the background.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUI(window.decorView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels an in-flight request so the handlers do not run after destruction. The safe call
        // covers launches that never fetched.
        myCompositeDisposable?.dispose()
    }


    /**
     * Builds a new CompositeDisposable, performs the request on the io scheduler and delivers the
     * result on the main thread to one of two handlers. Exceptions thrown while building the
     * request are only printed, which leaves the activity open with no navigation.
     */
    private fun getMainApiData() {


        try {
            myCompositeDisposable = CompositeDisposable()
            val cacheDir: File = applicationContext.cacheDir
            val apiService = APIExecutor.getApiService(cacheDir, 0)
            val mainHomeData = apiService.getMainHomeData(getMainApiRequestUrl())
            myCompositeDisposable?.add(
                mainHomeData.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                    }
                    .doFinally {
                    }
                    .subscribe(this@FirstHome::handleMainDataResponse, this@FirstHome::handleRequestError)
            )
        } catch (ignored: Exception) {
            ignored.printStackTrace()

        }


    }


    /**
     * The first block persists the body. A null body makes the `!!` throw, which leads to the
     * no-internet toast and finish. The second block routes the user. Onboarded users and premium
     * users go to HomeIndex with the fresh body and have isLanguageChanged cleared. Other users go
     * to WebViewActivity with the saved fullDataJson and keep the flag, so their next launch
     * fetches again.
     */
    private fun handleMainDataResponse(response: Response<JsonObject>) {

        try {
            // body().toString() yields "null" for an empty body, so this log does not throw; the
            // save below does.
            Log.e("kjghfjkwef1", response.body().toString())
            Log.e("aljshdlsad", response.raw().request().url().toString())
            ColorApp.appPref.saveFullDataJson(response.body()!!.toString())
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            Log.e(TAG, "exception11->  " + ignored.message)
            toast(this, getString(R.string.no_internet))
            finish()
            return
        }

        try {
            if (ColorApp.appPref.isOnBoardingFinished) {
                ColorApp.appPref.isLanguageChanged = false
                val intent = Intent(applicationContext, HomeIndex::class.java)
                intent.putExtra("dataArguments", response.body().toString())
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
            } else {
                val isPremium = PurchasePref(applicationContext).isPremium
                if (!isPremium) {
                    val intent = Intent(applicationContext, WebViewActivity::class.java)
                    intent.putExtra("dataArguments", ColorApp.appPref.fullDataJson)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                } else {
                    ColorApp.appPref.isLanguageChanged = false
                    val intent = Intent(applicationContext, HomeIndex::class.java)
                    intent.putExtra("dataArguments", response.body().toString())
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                }

            }


        } catch (ex: Exception) {
            // Exceptions thrown during routing are only logged, and the activity stays open.
            try {
                Log.e("kjghfjkwef13", ex.message.toString())
                ex.printStackTrace()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                Log.e(TAG, "exception11->  " + ignored.message)
                return
            }
        }


    }

    /**
     * Handles every stream error, whether network or parsing, by logging it, showing the
     * no-internet toast and closing the activity.
     */
    private fun handleRequestError(throwable: Throwable?) {
        Log.e(TAG, "exception11->  " + throwable?.message)
        try {
            // The `!!` throws when the throwable or its message is null. The catch swallows that,
            // so the toast and finish below still run.
            Log.e("handleUpdateError", throwable?.message!!)
        } catch (ignored: Exception) {

        }
        toast(this, getString(R.string.no_internet))
        finish()

    }


}
