/*
 * Fetches home data and two music sources from the network when the service is created, stores
 * them in app preferences, and then stops the service. onCreate moves the service to the
 * foreground on Android O and later, then initializeSync starts one RxJava request and two
 * enqueued Retrofit calls at the same time. Each request's success or failure handler clears its
 * own running flag and calls stopService, which joins the three results through those shared flags
 * and the count field. RxJava's observeOn(mainThread) and Retrofit's Android callbacks both
 * deliver results on the main thread, so the flags and count are updated there.
 */
package com.sellelor.webviewapp.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sellelor.webviewapp.api_service.APIExecutor
import com.sellelor.webviewapp.api_service.ApiService
import com.sellelor.webviewapp.api_service.getMainApiRequestUrl
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColMusic
import com.sellelor.webviewapp.utils.isOnline
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BgColorService : Service() {
    /**
     * Holds the home-data subscription, so onDestroy can dispose it and a late result does not
     * reach handleMainDataResponse.
     */
    private var myCompositeDisposable: CompositeDisposable? = null
    private var myCompositeDisposable2: CompositeDisposable? = null
    private val mBinder: IBinder = LocalBinder()
    /**
     * Each of these flags starts true and is cleared by the callbacks of one request, whether it
     * succeeded or failed; stopService counts the work as done only when all three are false.
     */
    var isMusicBgApiRunning = true
    var isMusicColorApiRunning = true
    var isApiDataFetchRunning = true
    /**
     * Counts the stopService calls that found a request still running.
     */
    var count = 0
    var gson=Gson()

    var TAG = "StepsTrackBackup"

    /**
     * Lets a component that binds in the same process call getService and use this instance
     * directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): BgColorService {
            return this@BgColorService
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed, and a recreated
     * service runs onCreate again, so the sync starts over.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        Log.e(TAG, "oncreate started")
        // From Android O on, the service goes to the foreground with a minimum-importance channel
        // and a notification with empty text; on older versions it stays a plain background
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_ID = "my_channel_01"
            val channelName = "Channel human readable title"
            val chan = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_MIN
            )
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
            val notificationBuilder = Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            val notification = notificationBuilder.setContentTitle("").setContentText("").build()
            startForeground(1, notification)
        }
        initializeSync()
    }

    override fun onDestroy() {
        super.onDestroy()
        myCompositeDisposable?.dispose()
        stopSelf()
    }

    /**
     * Work runs only when isOnline reports a connection, otherwise the service stops at once.
     */
    private fun initializeSync() {
        try {
            if (isOnline(this)) {
                // Neither request waits for the other; their completions meet only through the
                // flags checked in stopService.
                getMainApiData(getMainApiRequestUrl())
                downloadMusicResources()

            } else stopSelf()
        } catch (e: Exception) {
            Log.e(TAG, "exception this " + e.message)
        }
    }

    private fun getMainApiData(requestUrl: String) {
        try {
            Log.e("salkdhlsad",requestUrl)

            myCompositeDisposable = CompositeDisposable()
            val mainHomeData: Single<Response<JsonObject>> =
                APIExecutor.getApiService(applicationContext.cacheDir, 0)
                    .getMainHomeData(requestUrl)
            // subscribeOn(io) runs the network call on a background thread, and
            // observeOn(mainThread) delivers the response or error to the handlers on the main
            // thread.
            myCompositeDisposable?.add(
                mainHomeData.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { }
                    .doFinally { }
                    .subscribe(this::handleMainDataResponse, this::handleRequestError)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleMainDataResponse(response: Response<JsonObject>) {
        try {
            Log.e("kjghfjkwefss1",response.body().toString())

            // A non-2xx response stores nothing but still counts as finished.
            if (response.isSuccessful()) {
                // MainScope dispatches to the main thread later, so the flag below is cleared and
                // stopService may run before the save has happened.
                MainScope().launch {
                    ColorApp.appPref.setHomeDataApiResponseFromLocal(response.body())
                }
            }
            isApiDataFetchRunning = false
            stopService()
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }


    /**
     * Any failure of the home-data request, including a network error, is only logged, and then it
     * ends that request the same way a response does.
     */
    private fun handleRequestError(it: Throwable?) {
        try {
            Log.e("handleUpdateError", it?.message.toString())
        }catch (e:Exception)
        {}
        isApiDataFetchRunning = false
        stopService()

    }

    fun downloadMusicResources()
    {

        Log.e("ldkfcjldfkj","called here test")
        // Both URLs use one endpoint, and the second adds "_focus" to the package name, so for
        // package a.b the second call asks for a.b_focus.
        val requestUrlMainScreen = "https://media-host.example/app/iOS/music.php?appname="+packageName
        val requestUrlColorScreen = "https://media-host.example/app/iOS/music.php?appname="+packageName+"_focus"
        // Retrofit.Builder needs a base URL to build, even though complete URLs are passed to
        // getMainHomeDataSimple.
        val mRetrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://media-host.example")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val retrofitAPI: ApiService = mRetrofit.create(ApiService::class.java)
        val callMainScreen: Call<JsonArray> =retrofitAPI.getMainHomeDataSimple(requestUrlMainScreen)
        val callColorScreen: Call<JsonArray> =retrofitAPI.getMainHomeDataSimple(requestUrlColorScreen)
        callMainScreen.enqueue(object : Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                // Only the first element of the JSON array is read; an empty array or no body
                // stores nothing.
                if(response.body()!=null && response.body()!!.size()>0) {
                    var colMusic:ColMusic=gson.fromJson(response.body()!!.get(0),ColMusic::class.java)
                    ColorApp.appPref.saveCurrentMusicSource(colMusic)


                    // The decoding only affects this log line; the stored ColMusic keeps its url
                    // exactly as received.
                    Log.e("ldkfcjldfkj",URLDecoder.decode(colMusic.url,"UTF-8"))
                }
                // The flag is cleared even when nothing was stored, so a non-2xx response, a
                // missing body or an empty array still ends this request.
                isMusicBgApiRunning = false
                stopService()
            }
            override fun onFailure(call: Call<JsonArray>, t: Throwable) {
                Log.e("ldkfcjldfkj",t.message.toString())
                isMusicBgApiRunning = false
                stopService()
            }
        })

        // Same steps as the main-screen call, but the result is saved as the color-page music
        // source and its own flag is cleared.
        callColorScreen.enqueue(object : Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                if(response.body()!=null && response.body()!!.size()>0) {
                    var colMusic:ColMusic=gson.fromJson(response.body()!!.get(0),ColMusic::class.java)
                    ColorApp.appPref.saveCurrentColorPageMusicSource(colMusic)
                    Log.e("ldkfcjldfkjr",URLDecoder.decode(colMusic.url,"UTF-8"))
                }
                isMusicColorApiRunning = false
                stopService()
            }
            override fun onFailure(call: Call<JsonArray>, t: Throwable) {
                Log.e("ldkfcjldfkj",t.message.toString())
                isMusicColorApiRunning = false
                stopService()
            }
        })


    }
    fun stopService()
    {
        // In the usual order, the first two finished requests raise count to 1 and 2, and the
        // third finds all flags false and stops the service; the count>=3 branch is reached only
        // through further calls.
        if(!isMusicBgApiRunning && !isMusicColorApiRunning && !isApiDataFetchRunning)
        {
            Log.e("dskfjlskdf","stop now")
            stopSelf()
        }
        else
        {
            if(count>=3)
            {
                Log.e("dskfjlskdf","stop stop")
                stopSelf()
            }
            else {
                count++
            }
            Log.e("dskfjlskdf","wait")
        }
    }
}
