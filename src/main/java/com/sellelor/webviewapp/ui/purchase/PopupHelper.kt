/*
 * Fetches splash definitions from a remote endpoint and shows the first one as a promotional
 * dialog. getPremiumSplashAndShow runs a Retrofit call whose callbacks are posted to the main
 * looper, parses the "splashes" array and passes the list to showPremiumPopup. That method shows
 * the dialog after one second, unless the splash is limited and was already shown. Dismissing a
 * limited splash records a flag in shared preferences. The offer button either calls a JavaScript
 * function in the WebView or opens the splash link as a view intent.
 */
package com.sellelor.webviewapp.ui.purchase

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.JsonObject
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.api_service.getMainApiRequestParams
import com.sellelor.webviewapp.utils.setImageFromUrl
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

class PopupHelper (val mContext: Context, val webview: WebView){
    private val SHARED_KEY_IS_PREMIUM_SHOWN = "isPopupAlreadyShown"
    val TAG = "PopupHelperTag"
    /**
     * This is assigned only in getPremiumSplashAndShow, so showPremiumPopup must not run earlier
     * or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    fun getPremiumSplashAndShow() {
        try {
            sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)

            val link =  "https://popup-host.example/splash.php" + getMainApiRequestParams()
            Log.e(TAG, link)
            // Callbacks are posted to the main looper so that onResponse can build and show the
            // Dialog on the UI thread.
            val retrofit = Retrofit.Builder()
                .baseUrl("https://popup-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
            val popupService = retrofit.create(PopupService::class.java)
            // The full link goes through @Url, which replaces the base URL set on the builder.
            val data = popupService.getDataObject(link)
            data.enqueue(object : Callback<JsonObject> {

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    Log.e("dlkfjldskf", response.body().toString())
                    if (response.body() != null)
                        try {
                            val jsonObject = response.body()!!
                            // A missing "splashes" key makes get return null and asJsonArray
                            // throw. An empty list fails at index 0 inside showPremiumPopup, and
                            // both cases land in the catch below.
                            val splashArray = jsonObject.get("splashes").asJsonArray
                            val listSplash : ArrayList<PremiumSplash>
                            val gson = Gson();
                            // The TypeToken keeps the element type, so Gson builds PremiumSplash
                            // objects rather than maps.
                            val type = object :
                                TypeToken<List<PremiumSplash>>() {}.type
                            listSplash = gson.fromJson(splashArray, type)
                                showPremiumPopup(listSplash)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(TAG, e.message!!)
                        }
                }
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e(TAG, t.message.toString())
                }
            })
        } catch (e: Exception) {
        }
    }


    fun showPremiumPopup(listSplash : ArrayList<PremiumSplash>) {
        // Only index 0 is used. For example, unlimited "false" with the flag already true skips
        // the dialog, while unlimited "true" always shows it.
        if(listSplash[0].unlimited == "true" || !sharedPreferences.getBoolean(SHARED_KEY_IS_PREMIUM_SHOWN, false) ) {
            try {
                val dialog = Dialog(mContext)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.popup_premium_splash_01)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window!!.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )

                val imgBanner = dialog.findViewById<ImageView>(R.id.imgBanner)
                val popupText = dialog.findViewById<TextView>(R.id.tvPremiumText)
                val getOfferButton = dialog.findViewById<CardView>(R.id.btnClickGetOffer)
                val getOfferText = dialog.findViewById<TextView>(R.id.textButton)

                val actRoot = dialog.findViewById<RelativeLayout>(R.id.rootView)

                setImageFromUrl(imgBanner, listSplash[0].image)
                popupText.text = listSplash[0].message
                getOfferText.text = listSplash[0].button

                // Tapping anywhere on the dialog root runs the offer button's action.
                actRoot.setOnClickListener {
                    getOfferButton.callOnClick()
                }


                getOfferButton.setOnClickListener {
                    // The premium URL check must come first because that URL also contains "http".
                    // Fragments without "http" do nothing when tapped.
                    if(listSplash[0].fragment.contains("http://premium-site.example/premium")) {
                        webview.evaluateJavascript("buyCategory();", null)
                        dialog.dismiss()
                    } else if(listSplash[0].fragment.contains("http")) {
                        val uri: Uri =
                            Uri.parse(listSplash[0].fragment)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        )
                        try {
                            mContext.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // If no activity accepts the flagged intent, the same URI is retried
                            // without the flags, and any failure there is ignored.
                            try {
                                val browserIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(listSplash[0].fragment)
                                )
                                mContext.startActivity(browserIntent)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                dialog.setOnDismissListener {
                    try {
                        // Only limited splashes set the flag, so an unlimited one is offered again
                        // on every fetch.
                        if(listSplash[0].unlimited!="true")
                            sharedPreferences.edit().putBoolean(SHARED_KEY_IS_PREMIUM_SHOWN, true).apply()
                    } catch (e: Exception) {
                    }
                }

                // Handler() binds to the current thread's looper, the main one here. If the
                // context is not an Activity, the cast fails and the dialog is skipped, and a
                // finishing activity also gets no dialog.
                Handler().postDelayed({
                    try {
                        if (!(mContext as Activity).isFinishing) {
                            dialog.show()
                        }
                    } catch (e: Exception) {
                    }
                }, 1000)

            } catch (e: Exception) {
            }
        }
    }


    /**
     * Gson fills these fields by JSON name. unlimited is a string compared with "true", and
     * fragment chooses the offer button's action.
     */
    data class PremiumSplash(
        val button: String,
        val fragment: String,
        val image: String,
        val message: String,
        val translate: Int,
        val type: String,
        val unlimited: String,
    ) : Serializable


    interface PopupService {
        @GET
        fun getDataObject(@Url url: String): Call<JsonObject>
    }

}
