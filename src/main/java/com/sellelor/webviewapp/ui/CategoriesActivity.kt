/*
 * Shows one category of coloring items as a web page in a full-screen WebView and opens a coloring
 * screen when the user taps an item. The page URL carries the saved language and the category id.
 * After each page load, two JavaScript functions on the page receive the saved-thumbnail map and
 * the word list. Link taps are intercepted, URL-decoded, matched by name against the stored words,
 * and forwarded as intent extras. In watercolor mode "0", saved thumbnails are read from the
 * database off the main thread and pushed to the page again on every resume. The isCatClickEnabled
 * latch lets one tap through per resume.
 */
package com.sellelor.webviewapp.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivityMainBinding
import com.sellelor.webviewapp.models.ColorSaveData
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.ui.watercoloring.CrayonColoringActivity
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.isOnline
import com.sellelor.webviewapp.utils.setWebSettings
import com.sellelor.webviewapp.utils.vibrate
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoriesActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    lateinit var player: ExoPlayer
    /**
     * Read from the launching intent in onCreate; a missing extra throws there because of the !!
     * operator.
     */
    var dataArguments: String = ""
    /**
     * Used as the URL's catId, as the database query key, as the split marker in tapped URLs, and
     * as the categoryId extra.
     */
    var category: String = ""
    /**
     * Set false by the first handled tap so repeated taps start nothing more; onResume sets it
     * true again.
     */
    var isCatClickEnabled = true
    /**
     * JSON object string of thumbnail key to file path; if it is still empty when the page
     * finishes, the script call gets no argument.
     */
    var fetchJsonSavedData =""
    /**
     * Filled in onPageFinished; checkSaveThumbs(true) sends this cached value again instead of
     * serializing the words a second time.
     */
    var colormaindata =""

    /**
     * Wraps the base context with the stored language so resources resolve in that locale from the
     * start.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            ContextUtils.updateLocale(
                newBase,
                ColorApp.appPref.currentLanguage.code
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ContextUtils.updateLocale(this, ColorApp.appPref.currentLanguage.code)


        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        // Hides the navigation and status bars before hideSystemUI applies the app's own flags.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        hideSystemUI(window.decorView)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dataArguments = intent.getStringExtra("dataArguments")!!
        category = intent.getStringExtra("category")!!

        Log.e("alksdjdlsa","dataArguments1 -> $dataArguments")
        Log.e("alksdjdlsa","category1 -> $category")

        // Called with false because the page is not loaded yet; the result is only stored and
        // onPageFinished sends it.
        if(ColorApp.appPref.settings.watercolorMode == "0"){
            checkSaveThumbs(false)
        }
        if (isOnline(this@CategoriesActivity)){
            initializeWebView()
        }
        else{
            showNoInternet()
        }

    }


    /**
     * The listener hides the bars again whenever the system shows them, for example after a swipe
     * from the edge.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI(window.decorView)
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            hideSystemUI(
                window.decorView
            )
        }
    }

    /**
     * Reached from onCreate when online, or from the Retry button of the no-internet dialog.
     */
    private fun initializeWebView() {


        binding.webview.visibility = View.VISIBLE

        binding.webview.setWebSettings()
        binding.webview.webChromeClient = object : WebChromeClient() {}
        binding.webview.webViewClient = object : WebViewClient() {
            // Runs after each page load, so the page always gets the thumbnails before the word
            // data.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                colormaindata = Gson().toJson(ColorApp.appPref.colorMainData.words)
                Log.e("sdfafe",colormaindata)

                binding.webview.evaluateJavascript("fetchThumbnailJsonFromLocal($fetchJsonSavedData);",null)
                binding.webview.evaluateJavascript("getData($colormaindata);",null)

            }
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // super hands the URL to the older overload below, which handles the click.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Tap handler called by the String overload of shouldOverrideUrlLoading.
            fun overrideUrlLoad(urlEncoded: String) {
                Log.e("urlDeeplinkSdftatuse", urlEncoded)

                val url = URLDecoder.decode(urlEncoded, "UTF-8")
                if  (url.contains("/action/go-back")){
                    finish()
                }

                if (isCatClickEnabled) {
                    isCatClickEnabled = false
                    try {
                        vibrate(applicationContext)
                        // Example: category "Animals" and URL ".../Animals/Lion" split into two
                        // parts, giving "Lion"; a URL without "Animals/" gives one part, so index
                        // 1 throws, the catch logs it and the latch stays false until onResume.
                        val splitUrl =url.split(category+"/")
                        val splitCat = splitUrl[1]
                        Log.e("urlDeeplinkSdftatusurl", url)
                        Log.e("urlDeeplinkSdftatuss", splitCat)

                        var dataArgument = ""
                        // No break, so the last word with a matching name wins; with no match the
                        // extra is an empty string.
                        for(word in ColorApp.appPref.colorMainData.words){
                            if(word.name==splitCat){
                                dataArgument = Gson().toJson(word)
                            }
                        }

                        // Crayon coloring is only offered by these two apps
                        val activityMain = when (packageName) {
                            "coloring.book.apps.kids", "christmas.coloring.book.color" -> when(ColorApp.appPref.settings.watercolorMode) {
                                "1" -> Intent(applicationContext, CrayonColoringActivity::class.java)
                                else -> Intent(applicationContext, ColorBookActivity::class.java)
                            }
                            else -> Intent(applicationContext, ColorBookActivity::class.java)
                        }
                        // "category" carries the tapped item name, while "categoryId" carries this
                        // screen's category.
                        activityMain.putExtra("category", splitCat)
                        activityMain.putExtra("categoryId", category)
                        activityMain.putExtra("dataArguments", dataArgument)
                        startActivity(activityMain)
                    } catch (e: Exception) {
                        Log.e("urlDeeplinkSdftatusu c xz rl",e.message.toString() )
                        e.printStackTrace()
                    }
                }


            }

            // This older overload handles the click and blocks every navigation that reaches it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                overrideUrlLoad(url)
                return true

            }

        }

        val value =ColorApp.appPref.currentLanguage.code
        // Example: language "en" and category "Sea Life" give "?lang=en&catId=Sea+Life&iOS", since
        // URLEncoder turns a space into "+".
        binding.webview.loadUrl(getWebPage()["category"].toString() + "?lang=" + value + "&catId=" + URLEncoder.encode(category,"UTF-8")+"&iOS")

    }

    /**
     * Builds a player that loops the stored music source forever and starts as soon as prepare
     * finishes buffering.
     */
    fun playAudio() {
        player = ExoPlayer.Builder(this@CategoriesActivity).build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = true

        // Clipping to the end of the source keeps the whole track.
        val mediaItem = MediaItem.Builder()
            .setUri(ColorApp.appPref.currentMusicSource)
            .setMimeType(MimeTypes.AUDIO_WAV)
            .setClipEndPositionMs(C.TIME_END_OF_SOURCE)
            .setClipRelativeToLiveWindow(false)
            .setClipRelativeToDefaultPosition(true)
            .build()
        player.setMediaItem(mediaItem)
        player.prepare()

    }


    override fun onResume() {
        super.onResume()

        hideSystemUI(window.decorView)
        // Re-arms tap handling after returning from the coloring screen.
        isCatClickEnabled = true
        if(ColorApp.appPref.settings.watercolorMode == "0"){
            // Passes true so thumbnails saved on the coloring screen reach the already loaded
            // page.
            checkSaveThumbs(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The dialog can't be dismissed by back or outside taps; Retry does nothing while still
     * offline, and Cancel closes the activity.
     */
    fun showNoInternet() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.no_internet, null)
        dialogBuilder.setView(dialogView)

        val btnRetry = dialogView.findViewById<Button>(R.id.btnRetry)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val dialogNoInternet = dialogBuilder.create()

        dialogNoInternet.setCancelable(false)

        btnRetry.setOnClickListener {
            if (isOnline(this)) {
                dialogNoInternet.dismiss()
                initializeWebView()
            }
        }

        btnCancel.setOnClickListener {
            finish()
        }

        try {
            // A transparent window background lets the inflated layout's own shape show.
            dialogNoInternet.window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        } catch (e: java.lang.Exception) {
        }
        dialogNoInternet.show()
    }

    /**
     * Example: catId "animals" and an imageUrl ending in "/Big%20Cat.png" give "Big%20Cat", then
     * "animals_Big_Cat"; the replacements run on the whole key, so spaces in catId become
     * underscores too.
     */
    fun getJsonKey(savedata: ColorSaveData): String {
        return (savedata.catId + "_" +stripExtension(savedata.imageUrl.substring(savedata.imageUrl.lastIndexOf("/")+1))!!).replace(" ","_").replace("%20","_").replace("%26","&")
    }
    fun stripExtension(str: String?): String? {

        // Handle null case specially.
        if (str == null) return null

        // Get position of last '.'.
        val pos = str.lastIndexOf(".")

        // The pos > 0 check keeps names such as ".png" whole; "a.b.png" becomes "a.b", and a name
        // with no dot is returned unchanged.
        return if (pos > 0) str.substring(0, pos) else str
    }

    /**
     * The DAO query runs on Dispatchers.IO, and building the JSON and calling the WebView switch
     * back to Main because WebView calls must run on the UI thread.
     */
    fun checkSaveThumbs(update: Boolean){
        Log.e("dkfjf","CALLED ->$category")

        MainScope().launch {
            withContext(Dispatchers.IO) {
                val savedList: List<ColorSaveData> = ColorApp.appDb.colorSaveDataDao().getSavedByCategory(category)
                withContext(Dispatchers.Main) {
                    Log.e("dkfjf","HERE 288->")
                    // An empty result leaves fetchJsonSavedData as it was and makes no script
                    // calls.
                    if (savedList.isNotEmpty()){
                        val saveJsonpaths = JsonObject()
                        for (i in savedList) {
                            // addProperty replaces an existing key, so when two rows produce the
                            // same key, the later row's file path is kept.
                            saveJsonpaths.addProperty(getJsonKey(i), i.filePath)
                        }
                        fetchJsonSavedData = Gson().toJson(saveJsonpaths)
                        Log.e("dkfjwwf", "saveJsonpaths -> $saveJsonpaths")

                        if (update) {
                            // The extra argument 1 is passed only on this refresh path, not after
                            // a page load.
                            binding.webview.evaluateJavascript("fetchThumbnailJsonFromLocal($fetchJsonSavedData,1);",
                                null)

                            binding.webview.evaluateJavascript("getData($colormaindata);",null)
                        }
                    }
                    else{
                        Log.e("dkfjf", "saveJsonpaths -> empty")
                    }
                }
            }
        }
    }
}
