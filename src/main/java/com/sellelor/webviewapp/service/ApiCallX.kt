/*
 * Fetches remote data in two ways. getMainApiData and getMusicData subscribe to RxJava requests
 * from APIExecutor's service on the IO scheduler and receive the results on the main thread. They
 * pass successful responses to work functions launched in MainScope, and errors only reach a log.
 * downloadMusicResources instead builds a plain Retrofit client with a Gson converter and enqueues
 * two calls. It parses the first element of each returned array as ColMusic and stores it through
 * ColorApp.appPref, so ColorApp.onCreate must have run first. initialize starts separate startup
 * work on the IO dispatcher.
 */
package com.sellelor.webviewapp.service

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sellelor.webviewapp.api_service.APIExecutor
import com.sellelor.webviewapp.api_service.ApiService
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColMusic
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiCallX(var applicationContext: Context) {
    /**
     * Each container holds the subscription for one request type; every call replaces the
     * container with a new one.
     */
    private var myCompositeDisposable: CompositeDisposable? = null
    /**
     * Set to true only by handleMainDataResponse, after a successful response.
     */
    var isApiDataFetched = false
    var isMusicDataFetched = false
    private var myCompositeDisposable2: CompositeDisposable? = null
    var gson: Gson = Gson()

    fun initialize(){
        // launch returns at once. initializeWork(this) supplies the block, and withContext runs it
        // on the IO dispatcher while the coroutine waits.
        MainScope().launch {
            withContext(Dispatchers.IO,initializeWork(this@ApiCallX))
        }
    }

    internal fun getMainApiData(requestUrl: String) {
        try {
            Log.e("salkdhlsad", requestUrl)
            myCompositeDisposable = CompositeDisposable()
            var mService: ApiService = APIExecutor.getApiService(applicationContext.cacheDir, 0)
            val mainHomeData: Single<Response<JsonObject>> = mService.getMainHomeData(requestUrl)
            // Add subscribe to compositeDisposable
            myCompositeDisposable?.let {
                // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread)
                // delivers the result on the main thread, so both handlers run there. Passing
                // handleRequestError as the error consumer keeps a failed request from reaching
                // RxJava's global error handler.
                it.add(
                    mainHomeData
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe {

                        }
                        .doFinally {

                        }
                        .subscribe(this::handleMainDataResponse,this::handleRequestError)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A non-successful response is dropped after the body is logged, and isApiDataFetched keeps
     * its previous value.
     */
    private fun handleMainDataResponse(response: Response<JsonObject>) {
        try {
            Log.e("kjghfjkwefss1", response.body().toString())
            if (response.isSuccessful) {
                MainScope().launch(block = mainDataResponseWork(response))
                // Set right after launching mainDataResponseWork, before that work finishes, so it
                // marks the response as received, not as processed.
                isApiDataFetched=true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs the message; a null throwable or message logs the text null.
     */
    private  fun handleRequestError(throwable: Throwable?) {
        try {
            Log.e("handleUpdateError", throwable?.message.toString())
        } catch (e: Exception) {

        }

    }

    private fun getMusicData(requestUrl: String) {
        try {
            Log.e("salkdhlsad", requestUrl)
            // Replaced on every call without disposing the previous container, the same as in
            // getMainApiData.
            myCompositeDisposable2 = CompositeDisposable()
            var mService: ApiService = APIExecutor.getApiService(applicationContext.cacheDir, 0)
            // Same pipeline as getMainApiData, except the body is a JSON array and successful
            // results go to handleResponseMusic.
            val mainHomeDataArray: Single<Response<JsonArray>> = mService.getMainHomeDataArray(requestUrl)
            // Add subscribe to compositeDisposable
            myCompositeDisposable2?.let {
                it.add(
                    mainHomeDataArray
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe {
                        }
                        .doFinally {

                        }
                        .subscribe(this::handleResponseMusic,this::handleRequestError)
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleResponseMusic(response: Response<JsonArray>) {
        Log.e("dkjhfd","000000000000")
        if (response.isSuccessful) {
            Log.e("dkjhfd","1111")
            // musicResponseWork receives this instance along with the response; a failed response
            // is only logged below.
            MainScope().launch(block =musicResponseWork(response,this))
        } else {
            Log.e("dkjhfd","55-> failed response")

        }
    }

    /**
     * Builds a new Retrofit client on every call and fires two independent requests whose
     * callbacks may finish in either order. The first result becomes the main music source. The
     * second, whose app name carries a _focus suffix, becomes the color page source. On Android,
     * Retrofit runs these callbacks on the main thread.
     */
    fun downloadMusicResources(){
        Log.e("ldkfcjldfkj","called here test")
        val requestUrlMainScreen = "https://music-api.example/RIA/iOS/music.php?appname="+ "coloring.book.apps.kids"
        val requestUrlColorScreen = "https://music-api.example/RIA/iOS/music.php?appname="+ "coloring.book.apps.kids"+"_focus"

        val output = Retrofit.Builder().baseUrl("https://music-api.example")
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)

        val json1: Call<JsonArray> =
            output.getMainHomeDataSimple(requestUrlMainScreen)

        val json2: Call<JsonArray> =
            output.getMainHomeDataSimple(requestUrlColorScreen)


        json1.enqueue(object :
            Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {

                // The empty finally catches nothing, so a first element that cannot be parsed as
                // ColMusic throws out of onResponse.
                try {
                    // Only the first array element is read; an empty array stores nothing.
                    if (response.body() != null && response.body()!!.size() > 0) {
                        val responseJson = gson.fromJson<ColMusic>(
                            response.body()!!
                                .get(0), ColMusic::class.java
                        )

                        // The source is stored before the log line, so an error while URL-decoding
                        // the url for logging happens after the save.
                        ColorApp.appPref.saveCurrentMusicSource(responseJson)

                        Log.e(
                            "ldkfcjldfkjdd", URLDecoder.decode(
                                responseJson.url,
                                "UTF-8"
                            )
                        )
                    }
                } finally {
                }
            }

            override fun onFailure(call: Call<JsonArray>, t: Throwable) {

                // On failure the stored main music source is left as it was.
                Log.e("ldkfcjldfkjdd", t.message.toString())
            }
        })


        json2.enqueue(object :
            Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {

                try {
                    // Mirrors the first callback: only element 0 is read, and an empty or missing
                    // body stores nothing.
                    if (response.body() != null && response.body()!!.size() > 0) {
                        val responseJson = gson.fromJson<ColMusic>(
                            response.body()!!
                                .get(0), ColMusic::class.java
                        )

                        // Stored under the color page setting, separate from the main music source
                        // saved by the first callback.
                        ColorApp.appPref.saveCurrentColorPageMusicSource(responseJson)
                        Log.e(
                            "ldkfcjldfkjdd", URLDecoder.decode(
                                responseJson.url,
                                "UTF-8"
                            )
                        )
                    }
                } finally {
                }
            }

            override fun onFailure(call: Call<JsonArray>, t: Throwable) {

                // Failure leaves the stored color page source unchanged.
                Log.e("ldkfcjldfkjdd", t.message.toString())
            }
        })
    }

    companion object {

    }

}
