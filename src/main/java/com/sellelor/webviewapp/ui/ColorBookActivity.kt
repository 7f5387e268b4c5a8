/*
 * Hosts a full-screen WebView coloring page and links it to native code in both directions. The
 * page asks for native actions by navigating to URLs, which the WebViewClient intercepts and
 * matches by path. Native code answers by calling page JavaScript functions through
 * evaluateJavascript. onCreate parses the intent's puzzle JSON, connects billing and loads the
 * page only when online; each finished page load then receives saved progress, the puzzle data,
 * the store items and the premium unlock. The fields category, dataArguments, colWord, saveId and
 * currentPuzzleIndex describe the current puzzle, and every navigation method rewrites them
 * together.
 */
package com.sellelor.webviewapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.app.ColorApp.Companion.appPref
import com.sellelor.webviewapp.databinding.ActivityMainBinding
import com.sellelor.webviewapp.models.ColWord
import com.sellelor.webviewapp.models.ColorSaveData
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.ui.purchase.ColPurchaseItem
import com.sellelor.webviewapp.ui.purchase.PremiumHelper
import com.sellelor.webviewapp.ui.purchase.getProductIdFromOriginalJson
import com.sellelor.webviewapp.utils.getSaveId
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.isOnline
import com.sellelor.webviewapp.utils.pauseMusic
import com.sellelor.webviewapp.utils.PurchasePref
import com.sellelor.webviewapp.utils.setWebSettings
import com.sellelor.webviewapp.utils.toast
import com.sellelor.webviewapp.utils.vibrate

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Calendar
import java.util.Timer
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter

class ColorBookActivity : AppCompatActivity() {

    /**
     * JSON of the current puzzle word. It is placed unquoted into getData(...) and
     * loadNextImage(...) calls, so it must stay a valid JSON object literal.
     */
    var dataArguments=""
    /**
     * Name of the current puzzle. Navigation finds the puzzle's position by comparing this with
     * the names in appPref.colorMainData.words, and it is sent URL-encoded as catId when the page
     * loads.
     */
    var category=""
    /**
     * Comes from the intent and is never reassigned. It is combined with colWord in getSaveId and
     * stored in every ColorSaveData record.
     */
    var categoryId=""
    /**
     * -1 means the position in the words list is not known yet. The first gotoNextPuzzle or
     * gotoPrevPuzzle call finds it by matching category and keeps it from then on.
     */
    var currentPuzzleIndex=-1

    /**
     * True while the user is coloring, so a back press asks for confirmation. /takescreenshot sets
     * it to false; /back-to-edit and the non-relaunch /load-next path set it back to true.
     */
    var isEditMode=true

    lateinit var binding: ActivityMainBinding

    lateinit var purchasesUpdatedListener: PurchasesUpdatedListener
    lateinit var billingClient: BillingClient

    /**
     * The share action checks isInitialized before reading it, so a share request that arrives
     * before it is assigned does nothing.
     */
    lateinit var currentBitmap: Bitmap

    lateinit var player: ExoPlayer

    /**
     * Parsed form of dataArguments; its imageUrl goes into saved records. It must be parsed again
     * whenever dataArguments changes, which is why each navigation method ends by doing so.
     */
    lateinit var colWord: ColWord

    /**
     * Wraps the base context with the chosen language so resources resolve in that locale from the
     * start; onCreate applies the same locale to the activity again.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = ContextUtils.updateLocale(newBase, appPref.currentLanguage.code)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ContextUtils.updateLocale(this, appPref.currentLanguage.code)

        // Hides the navigation and status bars before the content is set. hideSystemUI repeats
        // this here and again on focus changes and in onResume.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )


        hideSystemUI(window.decorView)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only an OK response is acted on; other results, including a cancelled purchase, are just
        // logged. On success it shows a toast, asks PremiumHelper to query purchases, then
        // restarts the whole app process with ProcessPhoenix.
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult: BillingResult, list: List<Purchase>? ->
            Log.e("alkxjhlds", billingResult.toString())
            if (billingResult.responseCode == BillingResponseCode.OK) {
                Log.i("ingResultdebugM", "launchPurchaseFlow result $billingResult")
                toast(this, getString(R.string.purchase_successful))
                PremiumHelper(this@ColorBookActivity,billingClient).queryPurchases(false)
                ProcessPhoenix.triggerRebirth(applicationContext)

            }
        }

        // Play Billing requires enablePendingPurchases before build succeeds. The listener set
        // here receives the result of every purchase flow launched on this client.
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // Product loading and the purchase restore check run only after a successful connection.
        // Neither runs if setup returns a non-OK code.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingResponseCode.OK) {
                    PremiumHelper(this@ColorBookActivity,billingClient).getOneTimePurchaseList()
                    checkAndRestore()
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })

        try {
            // The !! operators throw if any extra is missing, and Gson throws on malformed JSON.
            // Both cases fall into the catch below, which closes the activity.
            dataArguments = intent.getStringExtra("dataArguments")!!
            category = intent.getStringExtra("category")!!
            categoryId = intent.getStringExtra("categoryId")!!

            colWord=Gson().fromJson(dataArguments,ColWord::class.java)

            // The save key for the starting puzzle. Every later puzzle change computes it again
            // from the new colWord and the unchanged categoryId.
            saveId=getSaveId(colWord,categoryId)
            Log.e("saveIdwer3","first-> "+saveId)


            Log.e("alksdjdlsa","dataArguments -> "+dataArguments)

            Log.e("alksdjdlsa1","category -> "+category)

            // When offline, the page is not loaded; the no-internet dialog calls initializeWebView
            // once a retry finds a connection.
            if (isOnline(this)){
                initializeWebView()
            }else{
                showNoInternet()
            }
        }catch (e:Exception){
            finish()
        }


    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
            // Hides the bars again whenever the window regains focus. The listener hides them each
            // time they reappear, and every call replaces the previously registered listener.
            hideSystemUI(window.decorView)
            // every time when soft-keys were appeared
            window.decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
                hideSystemUI(window.decorView)
            }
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
        pauseMusic(this)
    }
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initializeWebView() {
        // Runs from onCreate, the retry button, goNext and checkAndRestore. Each call installs
        // fresh clients and loads the page again, so onPageFinished and all of its JavaScript
        // calls run again too.
        binding.webview.visibility=View.VISIBLE

        binding.webview.apply {
            setWebSettings()
        }
        binding.webview.webChromeClient= object : WebChromeClient(){
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.e("console-loggers",consoleMessage!!.sourceId() + " - "+""+consoleMessage.lineNumber() + " "+consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        }
        binding.webview.webViewClient=object :WebViewClient(){
            // Runs after every page load. It starts the saved-progress lookup, sends the puzzle
            // data, builds the store from the stored product list and, for premium users, unlocks
            // every category.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                checkSavedData()


                binding.webview.evaluateJavascript("getData(${dataArguments});",null)
                Log.e("sdljkfhldsf",dataArguments)

                val purchaseJsonOBJ = PurchasePref(applicationContext).getPurchaseProductsListArray()
                // The stored product list string is inserted unquoted as the argument, so it must
                // be a JSON array literal.
                binding.webview.evaluateJavascript("createStore($purchaseJsonOBJ);",null)

                if (PurchasePref(applicationContext).isPremium){
                    binding.webview.evaluateJavascript("unlockCat([\'all\'])",null)
                }


            }

            // Returning true stops the WebView from navigating. Every URL the page tries to open,
            // including ordinary links, is consumed by overrideUrlLoad and never loaded.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("urlDeeplinkStatus121",url)

                if(url.contains("/checkVideoFav/")){
                }
                overrideUrlLoad(url)
                return true
            }
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // super hands the URL to the overload above, which handles it.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Decodes the percent-encoding first, so markers and JSON match in plain form. Each
            // marker is tested with its own if rather than else-if, so a URL containing several
            // markers triggers each matching action in this order.
            fun overrideUrlLoad(urlEncoded: String) {
                val url=URLDecoder.decode(urlEncoded, "UTF-8")
                Log.e("urlDeeplinkSdftatusd",url)

                // Everything after the marker becomes the latest progress JSON, which
                // saveProgressToDb stores later. For example, a decoded URL ending in
                // /action/save-progress/{"a":1} stores {"a":1}. A URL containing the marker twice
                // splits into three parts and is ignored.
                if (url.contains("/action/save-progress/")){
                    try {
                        val splitUrl=url.split("/action/save-progress/")
                        if(splitUrl.size==2){
                            colorSaveJsonData=splitUrl[1]
                        }
                    }catch (e:Exception){
                        Log.e("skladdad",e.message.toString())
                        e.printStackTrace()
                    }
                }
                // Closes the activity directly, without the confirmation dialog that onBackPressed
                // shows in edit mode.
                if (url.contains("/action/go-back")){
                    vibrate(applicationContext)
                    finish()
                }
                // Leaves edit mode so a back press finishes at once. ScreenshotTimerTask is
                // scheduled 1000 ms later on a new non-daemon Timer thread, while the confetti
                // starts immediately.
                if (url.contains("/takescreenshot")){
                    isEditMode=false
                    Log.e("urlDeeplinkSdftatusd","TAKE SCREENSHOT")
                    vibrate(applicationContext)
                    var timer=  Timer("SettingUp", false)
                    timer.schedule(ScreenshotTimerTask(this@ColorBookActivity), 1000)
                    confetti()
                }

                if (url.contains("/back-to-edit")){
                    isEditMode=true
                }

                // For that package name, this activity is started again with the current extras
                // and the old instance finishes. Any other package stays in place and lets goNext
                // pick the following puzzle and reload the page.
                if (url.contains("/load-next")){

                    if (packageName == "jigsaw.games.puzzles") {
                        val intent= Intent(applicationContext,ColorBookActivity::class.java)
                        intent.putExtra("dataArguments",dataArguments)
                        intent.putExtra("category",category)
                        intent.putExtra("categoryId",categoryId)
                        Log.e("currentcat","->intent "+category)
                        startActivity(intent)
                        finish()
                    }else{
                        isEditMode=true
                        vibrate(applicationContext)
                        goNext()
                    }


                }
                // Unlike /load-next, these swap the puzzle inside the loaded page through
                // loadNextImage, without reloading the WebView.
                if (url.contains("/get-previous")){
                    gotoPrevPuzzle()
                }
                if (url.contains("/get-next")){
                    gotoNextPuzzle()

                }
                // Shares whatever bitmap was assigned last; if none has been assigned yet, only
                // the vibration happens.
                if (url.contains("/sharescreenshot")){
                    vibrate(applicationContext)
                    Log.e("urlDeeplinkSdftatusdf","SHARE SCREENSHOT")
                    if (this@ColorBookActivity::currentBitmap.isInitialized){
                        share(currentBitmap)
                    }
                }
                // Settings are shown and hidden by the page itself; native code only passes the
                // request back as a JavaScript call.
                if (url.contains("/open-settings")){
                    binding.webview.evaluateJavascript("showSettings();",null)
                }
                if (url.contains("/close-settings")){
                    binding.webview.evaluateJavascript("hideSettings();",null)
                }

                if (url.contains("/get-next.OLD")){

                    val colorCatList =appPref.colorMainData.words
                    for (i in 0..(colorCatList.size-2)){
                        Log.e("flksdflkd","size-> "+(colorCatList.size)+"  i = "+i)
                        if (colorCatList[i].name==category){


                            if (i<colorCatList.size-1){
                                Log.e("fjsfkhjdf","111111")
                                category=colorCatList[i+1].name
                                dataArguments=Gson().toJson(colorCatList[i+1])
                                Log.e("currentcat",category)
                                binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)

                                return
                            }else{
                                Log.e("fjsfkhjdf","2222222")
                            }
                        }else{
                            if (i==colorCatList.size-2){
                                category=colorCatList.get(0).name

                                dataArguments=Gson().toJson(colorCatList.get(0))
                                binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)
                                return
                            }else{
                                Log.e("fjsfkhjdf","333333")
                            }
                        }

                    }



                }
                if (url.contains("/get-previous.OLD")){

                    val colorCatList =appPref.colorMainData.words
                    for (i in 0..(colorCatList.size-2)){
                        Log.e("flksdflkd","size-> "+(colorCatList.size)+"  i = "+i)
                        Log.e("fjsfkhjdf","111111")

                        if (colorCatList[i].name==category){


                            if (i>0){
                                Log.e("fjsfkhjdf","222222")
                                category=colorCatList[i-1].name
                                dataArguments=Gson().toJson(colorCatList[i-1])
                                Log.e("currentcat",category)

                                binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)
                                return
                            }else{
                                Log.e("fjsfkhjdf","3333333")

                                category=colorCatList.get(colorCatList.size-1).name
                                dataArguments=Gson().toJson(colorCatList.get(colorCatList.size-1))
                                binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)
                                return
                            }
                        }else{
                            Log.e("fjsfkhjdf","444444")

                        }

                    }



                }
                // Premium users only get a toast. For others, any exception from building the
                // popup is swallowed, for example when the stored product list is empty and
                // colItems[0] fails.
                if (url.contains("buy-item/")){
                    if (!PurchasePref(applicationContext).isPremium){

                        try {
                            showPurchasePopup()
                        }catch (e:Exception){

                        }

                    }else{
                        toast(this@ColorBookActivity,resources.getString(R.string.already_purchased))
                    }
                }

                Log.e("urlDeeplinkSdftatusd",url)

            }

        }

        // Premium state and language reach the page only through the query string, so a change to
        // either takes effect on the next loadUrl.
        val isPremium=if (PurchasePref(applicationContext).isPremium){
            "1"
        }else{
            "0"
        }
        val language=appPref.currentLanguage.code

        // The category is URL-encoded so names with spaces or symbols form a valid query value,
        // and a bare android flag is appended at the end.
        binding.webview.loadUrl(getWebPage()["game"] + "?lang=$language&isPremium=$isPremium" +
                "&catId=${URLEncoder.encode(category, "UTF-8")}&android")

        Log.e("afdskjsghkfd", "" + binding.webview.url)
    }
    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size. The view must already
     * be laid out, because createBitmap throws for a width or height of 0.
     */
    fun screenShot(view: View): Bitmap {
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Latest progress JSON sent by the page. It is cleared whenever gotoNextPuzzle or
     * gotoPrevPuzzle switches puzzles, so one puzzle's progress is not stored under the next
     * puzzle's saveId.
     */
    var colorSaveJsonData=""
    var saveId=""

    /**
     * With a known index, it steps forward and wraps around: in a 5-item list, index 2 becomes 3
     * and index 4 becomes 0. With index -1, it first finds category in the list and then applies
     * the same step. If no name matches, nothing is loaded and the index stays -1.
     */
    fun gotoNextPuzzle(){

        try {
            val colorCatList =appPref.colorMainData.words
            if (currentPuzzleIndex!=-1){
                Log.e("flksdflkddflow","else here")
                Log.e("flksdflkd","currentPuzzleIndex-> "+(currentPuzzleIndex)+" colWordArray.size = "+colorCatList.size)
                if (currentPuzzleIndex<colorCatList.size-1){
                    Log.e("flksdflkddflow","else here 11")
                    // The pre-increment advances the index and reads the new element in one step;
                    // the next line serializes that same element.
                    category=colorCatList[++currentPuzzleIndex].name
                    dataArguments=Gson().toJson(colorCatList[currentPuzzleIndex])
                    binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)
                }else{
                    Log.e("flksdflkddflow","else here 00")
                    currentPuzzleIndex=0
                    category=colorCatList.get(0).name

                    dataArguments=Gson().toJson(colorCatList.get(currentPuzzleIndex))
                    binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)

                }
            }else{

                Log.e("flksdflkddflow","here -1")


                for (i in 0..(colorCatList.size-1)){
                    Log.e("flksdflkd","size-> "+(colorCatList.size-1)+"  i = "+i)
                    if (colorCatList.get(i).name==category){
                        currentPuzzleIndex=i
                        Log.e("flksdflkdd"," MATCH $i -> "+currentPuzzleIndex)

                        if (currentPuzzleIndex<colorCatList.size-1){
                            currentPuzzleIndex++
                        }else if (currentPuzzleIndex==colorCatList.size-1){
                            currentPuzzleIndex=0
                        }
                        category=colorCatList.get(currentPuzzleIndex).name

                        dataArguments=Gson().toJson(colorCatList.get(currentPuzzleIndex))
                        binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)
                        break
                    }
                }
            }
            // Runs after either branch, so colWord, saveId and the cleared progress always follow
            // the new dataArguments. Any exception here or above, such as an empty list in the
            // wrap branch, closes the activity.
            colWord=Gson().fromJson(dataArguments,ColWord::class.java)
            saveId=getSaveId(colWord,categoryId)
            colorSaveJsonData=""
        }catch (e:Exception){
            finish()
        }

    }
    /**
     * The mirror of gotoNextPuzzle: in a 5-item list, index 3 becomes 2 and index 0 wraps to 4.
     * With index -1, it records the matching position and calls itself once, which then takes the
     * known-index branch.
     */
    fun gotoPrevPuzzle(){

        try {
            val colorCatList =appPref.colorMainData.words
            if (currentPuzzleIndex!=-1){

                if (currentPuzzleIndex>0){
                    currentPuzzleIndex--
                    category=colorCatList[currentPuzzleIndex].name

                    dataArguments=Gson().toJson(colorCatList.get(currentPuzzleIndex))
                    binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)
                }else{
                    currentPuzzleIndex=colorCatList.size-1
                    category=colorCatList.get(currentPuzzleIndex).name

                    dataArguments=Gson().toJson(colorCatList.get(currentPuzzleIndex))
                    binding.webview.evaluateJavascript("loadNextImage(${dataArguments});",null)
                }
            }else{

                for (i in 0..(colorCatList.size-1)){
                    Log.e("flksdflkd","size-> "+(colorCatList.size)+"  i = "+i)

                    if (colorCatList[i].name==category){
                        currentPuzzleIndex=i
                        gotoPrevPuzzle()
                        break
                    }
                }
            }
            colWord=Gson().fromJson(dataArguments,ColWord::class.java)
            saveId=getSaveId(colWord,categoryId)
            colorSaveJsonData=""
        }catch (e:Exception){
            finish()
        }

    }
    /**
     * Writes the bitmap as a PNG under cache/images, named IMG_ followed by the Date's toString,
     * then shares it through a content URI.
     */
    fun share(bitmap: Bitmap) {

        // local time is put in the file's name
        val currentTime = Calendar.getInstance().time
        var timeString = "$currentTime"
        var filename = "IMG_"
        filename += timeString
        try {
            val screenShotFile = File(cacheDir, "images")
            screenShotFile.mkdirs()
            // A write failure is only printed. The code still builds the URI and starts the share
            // for that path.
            val stream = FileOutputStream("$screenShotFile/$filename.png")

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // getting file's absolute path to share
        val filesDirectory = File(cacheDir, "images")
        val newFile = File(filesDirectory, "$filename.png")

        // getting content URI with FileProvider
        val contentUri = FileProvider.getUriForFile(applicationContext, ColorApp.FILE_PROVIDER, newFile)
        Log.e("kjchkdjh",newFile.absolutePath)
        if (contentUri != null) {

            // The message text is followed by ColorApp.app_share_url with the package name
            // appended.
            val shareIntent = getString(R.string.screenshot_share_message)+"\n "+ColorApp.app_share_url+packageName
            val intent = Intent()

            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // temp permission for receiving app to read this file
            intent.setDataAndType(contentUri, contentResolver.getType(contentUri))
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareIntent)
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_STREAM, contentUri)
            startActivity(Intent.createChooser(intent, getString(R.string.choose_an_app)))

        }
    }

    /**
     * Saves the full PNG in the app's external gallery directory and a thumbnail under
     * gallery/thumb, both named IMGC_ plus epoch milliseconds, then records the full image's path.
     * Any exception along the way skips the database save.
     */
    fun saveImageToLocal(bitmap: Bitmap){
        // local time in milliseconds is put in the file's name
        val currentTime = Calendar.getInstance().time
        var timeString = "" + currentTime.time
        var filename = "IMGC_"
        filename += timeString
        try {
            val screenShotFolder = File(getExternalFilesDir("gallery"), "")
            screenShotFolder.mkdirs()
            val galleryShotFolder = File((getExternalFilesDir("gallery")),("thumb"))
            galleryShotFolder.mkdir()
            val stream = FileOutputStream("$screenShotFolder/$filename.png")
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()
            // Reads the saved file back from disk. ThumbnailUtils.extractThumbnail then scales and
            // center-crops it to 180x150.
            val thumbBitmap = BitmapFactory.decodeFile("$screenShotFolder/$filename.png")
            val thumbImage = ThumbnailUtils.extractThumbnail(thumbBitmap, 180, 150)
            val streamThumb = FileOutputStream("$galleryShotFolder/$filename.png")
            thumbImage.compress(Bitmap.CompressFormat.PNG, 100, streamThumb)
            streamThumb.close()

            saveProgressToDb("$screenShotFolder/$filename.png")

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun saveProgressToDb(filePath:String){

        val saveDataObj= ColorSaveData(saveId,categoryId,colWord.imageUrl,colorSaveJsonData,"file://"+filePath)
        MainScope().launch { saveColorSaveData(saveDataObj) }
    }


    /**
     * Confirmation dialog for leaving while editing: Discard finishes the activity and Cancel only
     * closes the dialog.
     */
    fun exitPopup(){

        val  mBuilder = AlertDialog.Builder(this)
        val mDialogView = layoutInflater.inflate(R.layout.dialogue_confirm, null)
        mBuilder.setView(mDialogView)

        val btnOne = mDialogView.findViewById<Button>(R.id.btnExit)
        val btnTwo = mDialogView.findViewById<Button>(R.id.btnCancel)
        val alertText = mDialogView.findViewById<TextView>(R.id.alertText)
        val appName = mDialogView.findViewById<TextView>(R.id.appName)
        appName.visibility=View.INVISIBLE

        btnTwo.text = getString(R.string.cancel)
        btnOne.text = getString(R.string.discard)
        alertText.text = getString(R.string.do_you_want_to_exit_color)
        val mAlertDialog = mBuilder.create()
        try {
            // Clears the dialog window's default background so only the inflated layout's own
            // background is drawn.
            if (mAlertDialog.window != null) {
                mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: java.lang.Exception) {
        }
        btnOne.setOnClickListener(View.OnClickListener {
            finish()
        })
        btnTwo.setOnClickListener(View.OnClickListener {
            mAlertDialog.dismiss()
        })

        mAlertDialog.show()
    }
    /**
     * In edit mode the user must confirm leaving. After a screenshot, when isEditMode is false,
     * back finishes directly.
     */
    override fun onBackPressed() {
        if (isEditMode){
            exitPopup()
        }else{
            finish()
        }
    }
    /**
     * Cannot be dismissed by back or an outside touch. Retry closes it and loads the page only
     * when a connection is found, otherwise it stays open; Cancel finishes the activity. Any
     * exception while building the dialog is swallowed, and then no dialog appears.
     */
    fun showNoInternet(){
        try {

        val customDialog = AlertDialog.Builder(this)
        val customDialogView =
            layoutInflater.inflate(R.layout.no_internet, null)
        customDialog.setView(customDialogView)
        val btnRetry = customDialogView.findViewById<Button>(R.id.btnRetry)
        val btnCancel = customDialogView.findViewById<Button>(R.id.btnCancel)
        val dialog = customDialog.create()
        dialog.setCancelable(false)
        btnRetry.setOnClickListener {
            if (isOnline(this)){
                dialog.dismiss()
                initializeWebView()
            }


        }
        btnCancel.setOnClickListener {
            finish()
        }
        try {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: java.lang.Exception) {
        }

        dialog.show()
        }catch (e: java.lang.Exception) {
        }
    }
    /**
     * Emits up to 100 particles over 100 ms in every direction. They start from the point at half
     * the width and 30% of the height of the konfetti view.
     */
    fun confetti(){

        val colors = listOf( 0xfce18a, 0xff726d, 0xf4306d, 0xb48def)
        val party = Party(
            spread = 360,
            speed = 0f,
            maxSpeed = 30f,
            damping = 0.9f,
            colors = colors,
            emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(100),
            position = Position.Relative(0.5, 0.3)
        )
        binding.konfettiView.start(party)
    }
    /**
     * Finds category among every word except the last and moves to the following one; a match on
     * the last word, or no match, falls back to the first word. For the list [A, B, C], B gives C
     * and C gives A. Unlike gotoNextPuzzle, it reloads the whole page and leaves
     * currentPuzzleIndex and colorSaveJsonData untouched.
     */
    fun goNext() {
        val colorCatList = appPref.colorMainData.words
        val start_category = colorCatList[0].name
        val json = Gson().toJson(
            colorCatList[0]
        )

        for (i in 0..colorCatList.size - 1 - 1) {
            if (colorCatList[i].name == category) {
                category = colorCatList[i + 1].name
                colWord=colorCatList[i + 1]
                dataArguments = Gson().toJson(
                    colWord
                )
                Log.e("categforyeee",category)
                saveId=getSaveId(colWord,categoryId)
                Log.e("saveIdwer3",saveId)
                if (isOnline(this)){
                    initializeWebView()
                }else{
                    showNoInternet()
                }
                return
            }
        }
        // past the last puzzle, start again from the first one
        category = start_category
        dataArguments = json
        colWord=Gson().fromJson(dataArguments,ColWord::class.java)
        saveId=getSaveId(colWord,categoryId)
        if (isOnline(this)){
            initializeWebView()
        }else{
            showNoInternet()
        }
    }
    /**
     * Shows the price of the first item in the stored product list. The purchase button closes the
     * dialog and hands off to PremiumHelper; the result of a purchase flow on this billingClient
     * arrives in purchasesUpdatedListener.
     */
    fun showPurchasePopup() {

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.purchase_confirm, null)
        builder.setView(dialogView)
        // Button
        val btnOne = dialogView.findViewById<Button>(R.id.purchaseBtn)
        val btnTwo = dialogView.findViewById<Button>(R.id.laterBtn)

        val colItems = JsonParser.parseString(PurchasePref(applicationContext).getPurchaseProductsListArray()).getAsJsonArray()
        val fullItem = Gson().fromJson(colItems[0].asJsonObject, ColPurchaseItem::class.java)
        val purchaseText = dialogView.findViewById<TextView>(R.id.purchaseText)
        purchaseText.text=resources.getString(R.string.do_you_want_to_purchase_this_pack_for) +" "+ fullItem.price+"?"

        val dialog = builder.create()
        btnOne.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            PremiumHelper(this,billingClient).checkAndLaunchIap()

        })
        btnTwo.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        try {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: java.lang.Exception) {
        }
        dialog.show()
    }
    /**
     * Runs only for non-premium users, after billing connects. It queries in-app purchases and
     * skips every one that is not in the PURCHASED state, such as pending ones.
     */
    fun checkAndRestore() {
        if (!PurchasePref(applicationContext).isPremium) {
            try {

                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP
                ) { billingResult, purchases ->
                        billingResult.responseCode
                        if (purchases.isNotEmpty()) {
                            val  purchasedItemList= ArrayList<ColPurchaseItem>()
                            for (item in purchases) {
                                if (item.purchaseState != Purchase.PurchaseState.PURCHASED) {
                                    continue
                                }
                                // Runs once for each purchased item. With two purchased items, the
                                // stored list grows to two entries, and the page reloads and the
                                // toast appears twice.
                                PurchasePref(applicationContext).setFullPurchased(true)
                                val acItem: ColPurchaseItem? = ColPurchaseItem(
                                    item.originalJson.getProductIdFromOriginalJson(),
                                    "full", resources.getString(R.string.iap_name_full_version), "", "")
                                purchasedItemList.add(acItem!!)

                                PurchasePref(applicationContext).setPurchasedItemList(purchasedItemList)

                                initializeWebView()
                                toast(this,getString(R.string.premium_user))

                            }
                        }

                }
            } catch (e: java.lang.Exception) {

            }
        }
    }

    /**
     * Runs loadSavedColorList on the IO dispatcher, launched from a new MainScope each time the
     * page finishes loading.
     */
    fun checkSavedData(){
        Log.e("dkfjf","CALLED")
        MainScope().launch {
            withContext(Dispatchers.IO) {
                loadSavedColorList(this@ColorBookActivity)
            }
        }

    }

}
