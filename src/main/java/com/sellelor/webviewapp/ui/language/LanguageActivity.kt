/*
 * Lets the user pick the app language from a list fetched over the network, saves the choice in
 * ColorApp.appPref, and then restarts into ColorPurchaseActivity as a new task. onCreate applies
 * the saved locale, goes fullscreen and calls initCheckAndGo. When a language is already stored
 * and the screen was not opened from settings, initCheckAndGo skips the picker. Otherwise it
 * fetches the list with Retrofit and fills a grid whose click callback updates currentLang, which
 * the button saves once its pulse animation ends. An offline device or a failed request shows a
 * non-cancelable dialog whose Retry runs initCheckAndGo again, but only once the device is online.
 */
package com.sellelor.webviewapp.ui.language

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.api_service.ApiService
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivityLanguageBinding
import com.sellelor.webviewapp.ui.purchase.ColorPurchaseActivity
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.isOnline
import com.sellelor.webviewapp.utils.setBackgroundFromAssets
import com.sellelor.webviewapp.utils.toast

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Shown both on first launch and from settings, and the "fromSettings" extra tells the two apart.
 */
class LanguageActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before setContentView, so any access before that throws because it is
     * lateinit.
     */
    lateinit var binding: ActivityLanguageBinding
    private var mActionBarToolbar: Toolbar? = null
    /**
     * When true, the picker is forced even if a language is already stored, and confirming also
     * shows a toast and sets onBoardingStatus.
     */
    var isFromSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ========================================================================================
        // UPDATE LANGUAGE
        ContextUtils.updateLocale(this, ColorApp.appPref.currentLanguage.code)

        // Inflated after the locale update above so the layout's strings resolve in the saved
        // language.
        binding = ActivityLanguageBinding.inflate(layoutInflater)
        // ============================================================================================
        // FULLSCREEN
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        hideSystemUI(window.decorView)
        setContentView(binding.root)

        // ============================================================================================
        // Default Theme Related
        binding.root.setBackgroundFromAssets(this@LanguageActivity.applicationContext)

        try {
            // getBooleanExtra returns false when the extra is absent, so a plain launch counts as
            // the first-run path.
            isFromSettings = intent.getBooleanExtra("fromSettings", false)
        } catch (e: Exception) {

        }
        // Offline at start goes straight to the dialog and skips the stored-language check until
        // Retry succeeds.
        if (isOnline(this@LanguageActivity)) initCheckAndGo() else showNoInternet()
        binding.btnSetLang.setOnClickListener { view ->
            Log.e("adlkfjld", "setOnClickListener CALLED")
            // Connectivity is checked again at click time because it may have changed since the
            // list loaded.
            if (isOnline(this@LanguageActivity)) {
                // Saving and navigation run only in onAnimationEnd, so they happen after the 400
                // ms pulse rather than on the tap itself.
                YoYo.with(Techniques.Pulse)
                    .duration(400L).interpolate(AccelerateDecelerateInterpolator())
                    .withListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                Log.e("adlkfjld", "3333 HEREEE")
                                try {
                                    // Stores appOpenedCount minus one as a string, with a floor of
                                    // "0". For example, a count of 5 stores "4", and a count of 1
                                    // or 0 stores "0". An exception while reading stores "1".
                                    if (ColorApp.appPref.appOpenedCount > 1) {
                                        Log.e("adlkfjld", "111")
                                        ColorApp.appPref.putData(
                                            "appOpenCountX",
                                            (ColorApp.appPref.appOpenedCount - 1).toString()
                                        )
                                    } else {
                                        ColorApp.appPref.putData("appOpenCountX", "0")
                                        Log.e("adlkfjld", "2222")
                                    }
                                } catch (e: Exception) {
                                    ColorApp.appPref.putData("appOpenCountX", "1")
                                    Log.e("adlkfjld", "3333 " + e.message)
                                }
                                // The code is written under both "lang" and "currentLang".
                                // initCheckAndGo tests that "currentLang" is not empty to skip the
                                // picker on later launches.
                                ColorApp.appPref.isLanguageChanged = true
                                ColorApp.appPref.putData("lang", currentLang.code)
                                ColorApp.appPref.putData("currentLang", currentLang.code)
                                // currentLanguage is what onCreate and attachBaseContext read, so
                                // the next activity created picks up this locale.
                                ColorApp.appPref.currentLanguage = currentLang
                                Log.e("sldkjflds", Gson().toJson(currentLang))
                                // This activity's resources are still in the old locale, so the
                                // toast text is looked up in the chosen one. If that lookup
                                // throws, the text falls back to getString.
                                if (isFromSettings) {
                                    try {
                                        ColorApp.appPref.onBoardingStatus = 1
                                        toast(this@LanguageActivity,
                                            getLocaleStringResource(
                                                Locale(currentLang.code),
                                                R.string.language_updated,
                                                applicationContext
                                            )
                                        )
                                    } catch (e: Exception) {
                                        toast(this@LanguageActivity, getString(R.string.language_updated))
                                    }
                                }

                                // CLEAR_TASK together with NEW_TASK removes this activity and the
                                // rest of the task, so Back cannot return here and no finish call
                                // is needed.
                                val intent = Intent(
                                    this@LanguageActivity.applicationContext,
                                  ColorPurchaseActivity::class.java
                                )
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                this@LanguageActivity.startActivity(intent)
                            }

                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }

                        }
                    )
                    .playOn(view)

            } else {
                showNoInternet()
            }
        }
    }


    /**
     * Runs before onCreate, so every resource lookup of this activity goes through the context
     * returned for the saved language code.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = ContextUtils.updateLocale(
            newBase,
            ColorApp.appPref.currentLanguage.code
        )
        super.attachBaseContext(context)
    }

    /**
     * Both branches of isOnBoardingFinished start the same activity with the same flags. The check
     * only changes which log line is written.
     */
    fun initCheckAndGo() {
        if (ColorApp.appPref.getData("currentLang") != "" && !isFromSettings) {
            Log.e("kjhdkf", "initCheckAndGo 111")
            if (ColorApp.appPref.isOnBoardingFinished()) {
                Log.e("kjhdkf", "initCheckAndGo IFFF")
                val intent = Intent(
                    this@LanguageActivity,
                    ColorPurchaseActivity::class.java
                )
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            } else {
                Log.e("kjhdkf", "initCheckAndGo ELSEEE")
                val intent =
                    Intent(
                        this@LanguageActivity,
                        ColorPurchaseActivity::class.java
                    )
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        } else {
            // The second online check covers calls from onCreate and Retry, because either may run
            // after connectivity drops.
            if (isOnline(this@LanguageActivity)) {
                Log.e("kjhdkf", "INTERNET")
                showLanguages()
            } else {
                Log.e("kjhdkf", "OFFLINE")
                showNoInternet()
            }
        }
    }

    /**
     * Binds the toolbar lazily on first call and caches it. It registers the toolbar as the
     * support action bar, and navigation taps close the activity.
     */
    private fun getActionBarToolbar(): Toolbar? {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = binding.toolbar
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar)
            }
            binding.toolbar.setNavigationOnClickListener {
                finish()
            }
        }
        return mActionBarToolbar
    }

    /**
     * Assigned in showLanguages before showLoading(false) reveals the button, because the button
     * stays hidden while the list loads.
     */
    lateinit var currentLang: DataLang

    /**
     * Uses a three-column grid and always defaults the selection to the first entry, ignoring
     * isSelected.
     */
    private fun showLanguagesOld(listLang: ArrayList<DataLang>) {

        currentLang = listLang[0]
        val layoutManager = GridLayoutManager(applicationContext, 3)
        binding.rcViewLang.layoutManager = layoutManager
        val adapter = LanguageAdapter(listLang) { itemLang, index ->
            currentLang = itemLang
        }
        // Caches a view for every item, so scrolling never rebinds rows.
        binding.rcViewLang.setItemViewCacheSize(listLang.size)
        binding.rcViewLang.adapter = adapter
        showLoading(false)
    }

    lateinit var langAdapter: LanguageAdapter2
    /**
     * Called inside onResponse's try block. An empty list makes listLang[0] throw, and that
     * exception lands in the catch, which shows the no-internet dialog.
     */
    private fun showLanguages(listLang: ArrayList<DataLang>, index: Int) {

        // currentLang starts as the item marked isSelected (the first entry when none is), so
        // pressing the button without tapping keeps the highlighted language.
        currentLang = listLang.firstOrNull { it.isSelected } ?: listLang[0]
        val layoutManager = GridLayoutManager(applicationContext, 2)
        binding.rcViewLang.layoutManager = layoutManager
        // The index argument goes to the adapter. Only the tapped item is kept, and the clicked
        // position is ignored.
        langAdapter = LanguageAdapter2(listLang, index) { itemLang, clickedIndex ->
            currentLang = itemLang
        }
        binding.rcViewLang.setItemViewCacheSize(listLang.size)
        binding.rcViewLang.adapter = langAdapter
        showLoading(false)
    }
    /**
     * Sets isSelected to true on every entry whose code matches but never clears other flags.
     * langAdapter must already be assigned by showLanguages.
     */
    fun updateListSelection(listLang: ArrayList<DataLang>, select: DataLang){
        listLang.forEachIndexed { index, lang ->
            if(lang.code == select.code) listLang[index].isSelected = true
        }
        langAdapter.updateList(listLang)
    }
    /**
     * Toggles the loading overlay and the button together, so the button can never be pressed
     * while the language list is being fetched.
     */
    private fun showLoading(stat: Boolean) {
        if (stat) {
            binding.loadingLayout.root.visibility = View.VISIBLE
            binding.loadingLayout.loadingMsg.visibility = View.VISIBLE
            binding.loadingLayout.loadingMsg.text = getString(R.string.getting_languages)
            binding.loadingLayout.loadingMsg.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.btnSetLang.visibility = View.GONE
        } else {
            binding.loadingLayout.root.visibility = View.GONE
            binding.loadingLayout.loadingMsg.visibility = View.GONE
            binding.btnSetLang.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a new Retrofit client on each call, including each Retry.
     */
    private fun showLanguages() {
        showLoading(true)
        // The callback executor posts to the main Looper, so onResponse and onFailure run on the
        // UI thread and can touch views and dialogs.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://lang-api.example")
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()

        val apiService: ApiService = retrofit.create(ApiService::class.java)
        val url =
            "https://lang-api.example/RIA/grid.php?email=&appname=walking.workout.weightloss&country=IN&devid=DefaultID1&simcountry=in&version=1.0.55&versioncode=55&lang=en&inputlang=en&network=wifi&catlimit=21&loadcount=2&devtype=p&osver=31&mem=192&android&n2021&type=isLang&account=walking"
        // The full query URL is passed to the call as a string, with its parameters fixed in the
        // literal.
        apiService.getMainHomeDataJsonObject(url)
            .enqueue(
                object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        try {
                            // A null body, such as from an error status, or a missing "languages"
                            // key shows the no-internet dialog, whose Retry asks again.
                            if (response.body() != null) {
                                val responseObject = response.body()!!
                                val arr = responseObject["languages"].asJsonArray
                                // An anonymous TypeToken keeps the generic list type at runtime so
                                // Gson builds DataLang objects rather than maps.
                                val listType = object : TypeToken<List<DataLang?>?>() {}.type
                                val resultList =
                                    Gson().fromJson<ArrayList<DataLang>>(arr, listType)
                                // mark the language currently in use
                                resultList.forEach { dataLang ->
                                    if(dataLang.code==ColorApp.appPref.currentLanguage.code){
                                        dataLang.isSelected = true
                                    }
                                }

                                // Starts the adapter at position 0, while the highlighted language
                                // comes from the isSelected flags set above.
                                showLanguages(resultList,0)
                            } else if (!isFinishing) showNoInternet()

                        } catch (e: Exception) {
                            // Covers parse errors, an empty list and a non-array "languages"
                            // value. isFinishing stops a dialog from being shown on a closing
                            // activity.
                            if (!isFinishing) showNoInternet()
                        }
                    }

                    // Network failures show the no-internet dialog, whose Retry asks again.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        t.printStackTrace()
                        Log.e("ldkfcjldfkjdd", Unit.toString())
                        Log.e("ldkfcjldfkjdd", t.message.toString())
                        t.printStackTrace()
                        if (!isFinishing) showNoInternet()

                    }
                }
            )
    }

    /**
     * Returns one string resource in a given locale without changing this activity's locale. For
     * example, passing Locale("fr") reads the text from French resources if they exist, otherwise
     * from the defaults.
     */
    fun getLocaleStringResource(
        requestedLocale: Locale, resourceId: Int,
        context: Context
    ): String {
        val result: String
        // From API 17, a configuration copy with the new locale feeds a separate context, so the
        // shared Resources object is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val config = Configuration(context.resources.configuration)
            config.setLocale(requestedLocale)
            result = context.createConfigurationContext(config).getText(resourceId).toString()
        } else {
            // Before API 17, the shared configuration is changed in place, read, and then set back
            // to the saved locale. Other lookups between these two updates would see the requested
            // locale.
            val resources: Resources = context.resources
            val conf = resources.configuration
            val savedLocale: Locale = conf.locale
            conf.locale = requestedLocale
            resources.updateConfiguration(conf, null)

            // retrieve resources from desired locale
            result = resources.getString(resourceId)

            // restore original locale
            conf.locale = savedLocale
            resources.updateConfiguration(conf, null)
        }
        return result
    }

    /**
     * Each call inflates and shows a new dialog. Retry does nothing while still offline, so the
     * dialog stays until the device is connected, and Cancel closes the activity.
     */
    fun showNoInternet() {
        val dialogBuilder = AlertDialog.Builder(this@LanguageActivity)
        val inflater = this@LanguageActivity.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.no_internet, null)
        dialogBuilder.setView(dialogView)
        val btnRetry: Button = dialogView.findViewById(R.id.btnRetry)
        val btnCancel: Button = dialogView.findViewById(R.id.btnCancel)
        val alertDialog = dialogBuilder.create()
        // Being non-cancelable, the dialog ignores Back and outside taps, so one of its two
        // buttons must be used.
        alertDialog.setCancelable(false)
        btnRetry.setOnClickListener {
            if (isOnline(this@LanguageActivity)) {
                alertDialog.dismiss()
                initCheckAndGo()
            }
        }
        btnCancel.setOnClickListener {
            finish()
        }
        try {
            // The transparent window background lets the inflated layout's own shape show. Any
            // exception from a missing window is ignored, and the dialog still shows.
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {

        }
        alertDialog.show()
    }
}
