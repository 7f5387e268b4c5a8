/*
 * Runs the app's main screen, where a WebView hosts a web game and the activity supplies it with
 * data, purchase state and settings. onCreate sets the locale and full-screen mode, counts the app
 * open, schedules a notification and connects Google Play Billing, then loads the page or shows an
 * offline dialog. When the page finishes loading, the activity pushes data into it through
 * JavaScript calls. The page talks back by navigating to action URLs, which are intercepted and
 * sent to executeAction or used to open a category screen. Purchase results either restart the
 * process or reload the WebView so the page sees the new premium state.
 */
package com.sellelor.webviewapp.ui

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivityMainBinding
import com.sellelor.webviewapp.models.ColorMainData
import com.sellelor.webviewapp.repo.getRandomNotificationMessage
import com.sellelor.webviewapp.service.MyNotification
import com.sellelor.webviewapp.ui.gallery.ColorGalleryActivity
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.ui.language.LanguageActivity
import com.sellelor.webviewapp.ui.purchase.ColPurchaseItem
import com.sellelor.webviewapp.ui.purchase.ColorPurchaseActivity
import com.sellelor.webviewapp.ui.purchase.PopupHelper
import com.sellelor.webviewapp.ui.purchase.PremiumHelper
import com.sellelor.webviewapp.ui.purchase.getProductIdFromOriginalJson
import com.sellelor.webviewapp.utils.AppPref
import com.sellelor.webviewapp.utils.PurchasePref
import com.sellelor.webviewapp.utils.fadeOutAndHideView
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.isOnline
import com.sellelor.webviewapp.utils.playMusic
import com.sellelor.webviewapp.utils.pauseMusic
import com.sellelor.webviewapp.utils.setWebSettings
import com.sellelor.webviewapp.utils.toast
import com.sellelor.webviewapp.utils.vibrate

import dagger.hilt.android.AndroidEntryPoint

import java.net.URLDecoder
import java.util.Calendar

import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class HomeIndex : Hilt_HomeIndex() {

    /**
     * Only assigned in playAudio; reading it before that call throws because it is lateinit.
     */
    lateinit var player: ExoPlayer
    lateinit var binding: ActivityMainBinding
    /**
     * Created in onCreate. showPurchasePopup and checkAndRestore assume it is already set.
     */
    lateinit var billingClient: BillingClient
    /**
     * Category data as a JSON object string from the launching intent. It is inserted unchanged
     * into the getData JavaScript call and parsed again when a category URL is intercepted.
     */
    var dataArguments = ""

    /**
     * Injected by Hilt. In the shown code it is only logged in onCreate; other code reads
     * ColorApp.appPref instead.
     */
    @Inject
    lateinit var pref: AppPref

    @Inject
    lateinit var testString: String

    lateinit var purchasesUpdatedListener: PurchasesUpdatedListener

    /**
     * Wraps the base context with the saved language before any resources are resolved, so this
     * screen's strings use that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = ContextUtils.updateLocale(newBase, ColorApp.appPref.getCurrentLanguage().code)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the same locale again to the activity itself after creation.
        ContextUtils.updateLocale(this, ColorApp.appPref.getCurrentLanguage().code)

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        hideSystemUI(window.decorView)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This count later decides whether the premium popup appears and is sent to the page as
        // loadcount.
        ColorApp.appPref.updateAppOpenCount()
        showLoading(true)
        createNotificationChannel()
        scheduleNotification()

        // Handles results of purchase flows launched with this client. Only an OK response acts:
        // it toasts, re-queries purchases and restarts the whole process so every screen starts
        // again with premium state. Cancelled or failed results do nothing here, and the purchases
        // list argument is not read.
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            Log.e("alkxjhlds", billingResult.toString())
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.i("ingResultdebugM", "launchPurchaseFlow result " + billingResult)
                toast(
                    this,
                    getString(R.string.purchase_successful)
                )
                PremiumHelper(this@HomeIndex, billingClient).queryPurchases(false)
                ProcessPhoenix.triggerRebirth(applicationContext);
            }
        }

        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // Connecting is asynchronous. Only a successful setup loads the one-time product list and
        // tries to restore earlier purchases. A disconnect is only logged and the connection is
        // not retried.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    PremiumHelper(this@HomeIndex, billingClient).getOneTimePurchaseList()
                    Log.d("logpurchasedata", "data from->getOneTimePurchaseList()");
                    checkAndRestore()

                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("logpurchasedata", "data from->onBillingServiceDisconnected()");

            }
        })

        Log.d("MainActiivtty", "data->" + testString)
        Log.d("MainActiivttydd", "settings->" + pref.getSettings())
        // The launching intent must carry this extra. If it is missing, the non-null assertion
        // throws and the activity crashes.
        dataArguments = intent.getStringExtra("dataArguments")!!

        Log.d("MainActiivttydataArguments", "dataArguments->" + dataArguments)

        // Offline, the page is not loaded. The dialog's retry button calls initializeWebView once
        // a connection is available.
        if (isOnline(this)) {
            initializeWebView()
            Log.d("logpurchasedata", "data from->initializeWebView()");


        } else {
            Log.d("logpurchasedata", "data else->showNoInternet()");
            showNoInternet()
        }

    }

    /**
     * INVISIBLE keeps the WebView's layout space while hiding it.
     */
    fun showWebView(stat: Boolean) {
        if (stat) {
            binding.webview.visibility = View.VISIBLE

        } else {
            binding.webview.visibility = View.INVISIBLE

        }

    }

    /**
     * On first-ever load the overlay stays one extra second before fading. It then stores "1"
     * under "apploadedfirst". When isAppAlreadyLoaded reports true, the overlay fades at once.
     */
    fun showLoading(stat: Boolean) {
        if (stat) {
            binding.loadingLayout.visibility = View.VISIBLE

        } else {
            if (ColorApp.appPref.isAppAlreadyLoaded()) {
                binding.loadingLayout.fadeOutAndHideView()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.loadingLayout.fadeOutAndHideView()
                    ColorApp.appPref.putData("apploadedfirst", "1")
                }, 1000)

            }
        }

    }

    /**
     * Sets up the WebView clients and loads the home page. It can run more than once (offline
     * retry, purchase restore). Each run replaces both clients and reloads, so onPageFinished and
     * its JavaScript calls run again.
     */
    private fun initializeWebView() {

        // Settings serialized to JSON so they can be passed as a literal argument to getData.
        val gamesettings = Gson().toJson(ColorApp.appPref.getSettings())
        binding.webview.setWebSettings()
        // This string is interpolated into both the createStore call and the page URL's preprice
        // parameter.
        val dataPurchaseList =
            PurchasePref(applicationContext).getPurchaseProductsListArray()

        Log.e("sslkjdf", "" + gamesettings)
        binding.webview.webChromeClient = object : WebChromeClient() {}
        binding.webview.webViewClient = object : WebViewClient() {

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                Log.e("webviewlog", error!!.description.toString())
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // The order matters: the page must receive getData before later calls such as
                // createStore, toggleValueRestore and unlockCat act on it.
                showLoading(false)
                Log2.d("dlifjd",dataArguments)
                // dataArguments is pasted in as JavaScript source, so it has to be a valid JSON or
                // JavaScript expression or the call fails inside the page.
                binding.webview.evaluateJavascript("getData($dataArguments,$gamesettings);") { result ->
                    Log.e("retyrndta", "" + result)
                }
                Log.e("jhlkdsf", "" + dataPurchaseList)
                Log.e("jhlkdsfdd", "" + dataArguments)
                binding.webview.evaluateJavascript("createStore($dataPurchaseList);",
                    null)

                val settings = ColorApp.appPref.getSettings()

                // Restores the saved watercolor toggle, which executeAction persists as "1" or
                // "0".
                binding.webview.evaluateJavascript("toggleValueRestore(${settings.watercolorMode});",
                    null)

                if (PurchasePref(applicationContext).isPremium()) {
                    binding.webview.evaluateJavascript("unlockCat(['all'])",
                        null)
                }

                // Non-premium users see the premium popup on even-numbered opens, for example the
                // fourth open but not the fifth. isFinishing prevents showing a dialog on an
                // activity that is closing.
                if (!PurchasePref(applicationContext).isPremium() && ColorApp.appPref.getAppOpenedCount() % 2 == 0) {
                    if (!isFinishing)
                        PopupHelper(this@HomeIndex, binding.webview).getPremiumSplashAndShow()
                }

                return
            }


            // Every navigation is diverted to overrideUrlLoad, and returning true stops the
            // WebView from loading the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                Log.e("urlDeeplinkStatus121", "" + url)
                if (url.contains("/checkVideoFav/")) {

                }
                overrideUrlLoad(url)
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                Log.e("urlDeeplinkStatus121", "called 2222" )
                // super hands the URL to the overload above, which handles it.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // The URL is percent-decoded first so that the action names and category keys compare
            // as plain text. The device vibrates on every intercepted URL, matched or not. The
            // four prefix checks are independent ifs, not else-ifs. Each takes the text after the
            // prefix as element 1 of the split; for example, an action URL ending in
            // "/open-settings" yields "open-settings".
            fun overrideUrlLoad(urlEncoded: String) {
                val urlString = URLDecoder.decode(urlEncoded, "UTF-8")

                Log.e("kjfhkjhfk3", urlString)


                vibrate(applicationContext)

                if (urlString.contains("http://webgame-host.example/puzzlegame/action/")) {

                    val action = urlString.split("http://webgame-host.example/puzzlegame/action/")[1]
                    executeAction(action)

                }
                if (urlString.contains("http://webgame-host.example/coloringbook/action")) {

                    val action = urlString.split("http://webgame-host.example/coloringbook/action/")[1]
                    Log.e("kjfhkjhfk3", urlString)
                    Log.e("kjfhkjhfk", action)
                    executeAction(action)

                }
                // The text after the game prefix is a key into dataArguments. If the key is
                // missing, the method returns without navigating. The matching object is saved as
                // ColorMainData and CategoriesActivity is opened with the key.
                if (urlString.contains("http://webgame-host.example/coloringbook/game/")) {
                    val category = urlString.split("http://webgame-host.example/coloringbook/game/")
                    val jsonObject = JsonParser.parseString(dataArguments).asJsonObject
                    val categoryObject = jsonObject.get(category[1])?.asJsonObject ?: return

                    val color =
                        Gson().fromJson(categoryObject, ColorMainData::class.java)
                    ColorApp.appPref.saveColorMainData(color)
                    val intent =
                        Intent(
                            applicationContext,
                            CategoriesActivity::class.java
                        )
                    intent.putExtra("dataArguments", dataArguments)
                    intent.putExtra("category", category[1])
                    startActivity(intent)
                }

                // Same steps as the coloring-book branch, but wrapped in try. A missing key gives
                // null from get, which throws and is caught and logged, so nothing opens.
                if (urlString.contains("http://webgame-host.example/puzzlegame/game/")) {
                    val category = urlString.split("http://webgame-host.example/puzzlegame/game/")
                    try {
                        Log.e("fjndsjfndf", "-" + category[1]  + "-")
                        val jsonObject = JsonParser.parseString(dataArguments).asJsonObject
                        val categoryObject = jsonObject.get(category[1]).asJsonObject
                        val color =
                            Gson().fromJson(
                                categoryObject,
                                ColorMainData::class.java
                            )
                        ColorApp.appPref.saveColorMainData(color)
                        val intent =
                            Intent(
                                applicationContext,
                                CategoriesActivity::class.java
                            )
                        intent.putExtra("dataArguments", dataArguments)
                        intent.putExtra("category", category[1])
                        startActivity(intent)
                    } catch (e: Exception) {
                        Log.e("fjndsjfndf1", e.message.toString())

                        Log.e("fjndsjfndf1", dataArguments)
                        e.printStackTrace()
                    }
                }
            }
        }
        // Sent as "1" or "0" so the page can unlock content before any JavaScript call arrives.
        var isPremium = "0"
        isPremium = if (PurchasePref(applicationContext).isPremium()) {
            "1"
        } else {
            "0"
        }
        val lang = ColorApp.appPref.getCurrentLanguage().code

        // Posting puts the load on the view's message queue, after the client setup above. The
        // query string carries premium state, language code, the purchase list and the open count.
        binding.webview.post() {
            binding.webview.loadUrl(getWebPage().get("home").toString() + "?isPremium=" + isPremium + "&lang=" + lang + "&preprice=" + dataPurchaseList + "&loadcount=" + ColorApp.appPref.getAppOpenedCount())
            Log.e("dskjfadf", binding.webview.url.toString())

        }

        Log.e("agesnt2", "" + binding.webview.settings.userAgentString)

    }

    /**
     * Exact action names are matched in the when; an unknown name matches no branch and does
     * nothing. The buy-item check runs afterwards on any action containing "buy-item/", for
     * example "buy-item/full". Premium users get a toast instead of the purchase flow, and errors
     * from launching it are swallowed.
     */
    fun executeAction(action: String) {

        when (action) {

            "restore-purchases" -> {
                if (PurchasePref(applicationContext).isPremium()) {
                    toast(
                        this,
                        getString(R.string.already_purchased)
                    )
                } else {
                    val intent =
                        Intent(applicationContext, ColorPurchaseActivity::class.java)
                    intent.putExtra("restore", true)
                    startActivity(intent)
                    Log.e("thisshihsi", "heree")
                }
            }
            "close-store" -> {

                binding.webview.evaluateJavascript("hideStore();", null)
            }
            "open-settings" -> {
                binding.webview.evaluateJavascript("showSettings();", null)
            }
            "close-settings" -> {
                binding.webview.evaluateJavascript("hideSettings();", null)

            }
                "open-gallery" -> {


                    val intent = Intent(applicationContext, ColorGalleryActivity::class.java)
                    startActivity(intent)
                }

            "unmute-audio" -> {
                   binding.webview.evaluateJavascript("turnOnMusic();", null)
                val settings =ColorApp.appPref.getSettings()
                settings.music="on"
                ColorApp.appPref.saveSettings(settings)
                    playMusic(this)

                }
                "open-in-app" -> {

                    binding.webview.evaluateJavascript("openInAppPurchases();", null)
                }
                "open-privacy-policy" -> {

                    val intent =
                        Intent(applicationContext, PrivacyTermsActivity::class.java)
                    intent.putExtra("type", "privacy")
                    startActivity(intent)
                }
                "mute-audio" -> {
                    binding.webview.evaluateJavascript("turnOffMusic();", null)
                    val settings =ColorApp.appPref.getSettings()
                    settings.music="off"
                    ColorApp.appPref.saveSettings(settings)
                    pauseMusic(this)

                }
                "open-contact-us" -> {

                    composeEmail("Feedback from user")
                }

                "change-language" -> {
                    val intent = Intent(applicationContext, LanguageActivity::class.java)
                    intent.putExtra("fromSettings", true)
                    startActivity(intent)

                }

                "switch-to-control" -> {

                    binding.webview.evaluateJavascript("switchToControl();", null)

                }

                "togglechecked" -> {
                    val settings =ColorApp.appPref.getSettings()
                    settings.watercolorMode="1"
                    ColorApp.appPref.saveSettings(settings)

                }
                "toggleunchecked" -> {
                    val settings =ColorApp.appPref.getSettings()
                    settings.watercolorMode="0"
                    ColorApp.appPref.saveSettings(settings)
                }

            }

            if (action.contains("buy-item/")) {
                if (!PurchasePref(applicationContext).isPremium()) {

                    try {
                        showPurchasePopup()
                    } catch (e: Exception) {
                    }

                } else {

                    val string = resources.getString(R.string.already_purchased)
                    toast(this@HomeIndex, string)
                }

            }

    }

    /**
     * ACTION_SENDTO with a bare mailto URI limits the chooser to email apps. If no app can handle
     * it, startActivity throws and a toast is shown instead.
     */
    fun composeEmail(subject: String) {

        try {

            val addresses: Array<String> = (arrayOf(ColorApp.contact_us_email))

            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:") // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, addresses)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)

            startActivity(intent)
        } catch (e: Exception) {
            toast(this, getString(R.string.error_sending_email))

        }


    }

    /**
     * Each call builds a new player. REPEAT_MODE_ONE loops the single item, and playWhenReady
     * starts playback as soon as prepare completes. A clip end of TIME_END_OF_SOURCE plays the
     * whole file.
     */
    fun playAudio() {
        player = ExoPlayer.Builder(this).build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = true

        val mediaItem = MediaItem.Builder()
            .setUri(ColorApp.appPref.currentMusicSource)
            .setMimeType(MimeTypes.AUDIO_WAV)
            .setClipEndPositionMs(C.TIME_END_OF_SOURCE)
            .setClipRelativeToLiveWindow(false)
            .setClipRelativeToDefaultPosition(true)
            .build()

        // Set the Media Item
        player.setMediaItem(mediaItem)
        // Prepare media player
        player.prepare()
    }

    /**
     * Hides the system bars again whenever focus returns. The listener re-hides them each time
     * they become visible, for example after a swipe from the edge.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI(window.decorView)

        window.decorView.setOnSystemUiVisibilityChangeListener {
            hideSystemUI(window.decorView)
        }
    }

    /**
     * super is not called, so back never closes the screen directly; only the dialog's Exit button
     * finishes the activity.
     */
    override fun onBackPressed() {
        exitPopup()

    }

    override fun onResume() {
        super.onResume()
        hideSystemUI(window.decorView)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
    }


    /**
     * The transparent window background lets the rounded or custom shape of the inflated layout
     * show instead of the default dialog frame.
     */
    fun exitPopup() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.my_dialog)
        val inflater = layoutInflater
        val dialogueView = inflater.inflate(R.layout.dialogue_confirm, null)
        dialogBuilder.setView(dialogueView)
        val btnExit = dialogueView.findViewById<Button>(R.id.btnExit)
        val btnCancel = dialogueView.findViewById<Button>(R.id.btnCancel)

        val textView = dialogueView.findViewById<TextView>(R.id.alertText)
        textView.text = getString(R.string.do_you_want_to_exit)
        val alertDialog = dialogBuilder.create()
        btnExit.setOnClickListener {

            finish()

        }
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        try {
            val window: Window? = alertDialog.getWindow()
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: java.lang.Exception) {
        }
        alertDialog.show()
    }


    fun showPurchasePopup() {
        PremiumHelper(this@HomeIndex, billingClient).checkAndLaunchIap()

    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Retry closes it and loads the page
     * only when the device is online; otherwise it stays. Cancel finishes the activity.
     */
    fun showNoInternet() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogueView = inflater.inflate(R.layout.no_internet, null)
        dialogBuilder.setView(dialogueView)
        val btnExit = dialogueView.findViewById<Button>(R.id.btnRetry)
        val btnCancel = dialogueView.findViewById<Button>(R.id.btnCancel)

        val alertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false)
        btnExit.setOnClickListener {

            if (isOnline(this)) {
                alertDialog.dismiss()
                initializeWebView()
            }
        }
        btnCancel.setOnClickListener {
            finish()
        }
        try {
            val window: Window? = alertDialog.getWindow()
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: java.lang.Exception) {
        }
        alertDialog.show()
    }


    /**
     * Uses request code 1 with FLAG_UPDATE_CURRENT, so each launch updates the same pending
     * broadcast with a new random message. The single exact alarm is set again for the next
     * trigger time. Below API 23 no alarm is set, and any exception is ignored.
     */
    private fun scheduleNotification() {

        try {
            val intent = Intent(applicationContext, MyNotification::class.java)

            val notiMessage = getRandomNotificationMessage(applicationContext)

            intent.putExtra("titleExtra", notiMessage.message)
            intent.putExtra("messageExtra", notiMessage.subText)
            val requestCode = 1

            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager =
                getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val time: Long = getTime()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    time,
                    pendingIntent
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Channels exist only from API 26. Creating the channel with the same ID on every launch keeps
     * one channel rather than adding another.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name: CharSequence = "Default Notifications"

            val description = "Games Notifications"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel("Coloring Book Main Channel", name, importance)
            channel.description = description
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Returns today at 17:10:00, or tomorrow at that time if it has already passed. For example,
     * at 18:00 it returns 17:10 on the next day. Milliseconds keep their current value.
     */
    private fun getTime(): Long {
        val calendarTime = Calendar.getInstance()
        calendarTime.timeInMillis = System.currentTimeMillis()
        calendarTime.set(Calendar.HOUR_OF_DAY, 17)
        calendarTime.set(Calendar.MINUTE, 10)
        calendarTime.set(Calendar.SECOND, 0)
        if (calendarTime.timeInMillis <= System.currentTimeMillis()) calendarTime.add(Calendar.DAY_OF_MONTH, 1)
        return calendarTime.timeInMillis
    }

    /**
     * Only runs for non-premium users. Every purchase in the PURCHASED state marks full access,
     * adds an entry to a growing list, saves the list, reloads the WebView and shows a toast. With
     * two such purchases, this runs twice. Pending or other states are skipped.
     */
    fun checkAndRestore() {
        if (!PurchasePref(applicationContext).isPremium()) {

            try {
                billingClient?.queryPurchasesAsync(
                    BillingClient.SkuType.INAPP
                ) { billingResult, purchases ->
                    val responseCode = billingResult.responseCode
                    if (purchases.isNotEmpty()) {
                        val purchasedItemList = ArrayList<ColPurchaseItem>()

                        for (purchase in purchases) {

                            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                                continue
                            }

                            PurchasePref(applicationContext).setFullPurchased(true)
                            Log.e("dskjfadf", "PURCHASEDDDDD")
                            val orderId = purchase.originalJson
                            val productId =
                                orderId.getProductIdFromOriginalJson()

                            purchasedItemList.add(
                                ColPurchaseItem(
                                    productId, "full", resources.getString(R.string.iap_name_full_version),
                                    "", ""
                                )
                            )
                            PurchasePref(applicationContext).setPurchasedItemList(purchasedItemList)
                            initializeWebView()
                            toast(
                                this,
                                getString(R.string.premium_user)
                            )

                        }


                    }
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Splits long messages so each log call carries at most 2000 characters. For a 4500-character
     * message, i runs 0..2 and logs 0–2000, 2000–4000 and 4000–4500. When the length is an exact
     * multiple such as 4000, the last pass logs an empty string. An empty message logs one empty
     * line.
     */
    object Log2 {
        fun d(tag: String?, message: String) {
            val max_str_length: Int = 2000 // long messages are logged in chunks
            for (i in 0..message.length / max_str_length) {
                var start = i * max_str_length
                var end = (i + 1) * max_str_length
                end = if (end > message.length) message.length else end
                Log.d(tag, message.substring(start, end))
            }
        }
    }
}
