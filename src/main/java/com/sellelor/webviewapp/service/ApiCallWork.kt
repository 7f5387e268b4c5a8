package com.sellelor.webviewapp.service

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sellelor.webviewapp.api_service.getMainApiRequestUrl
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColMusic
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

// The coroutine blocks ApiCallX hands to withContext / launch.

/** One refresh of the home data and the music sources; AppLifecycleTracker counts them. */
fun initializeWork(apiCallX: ApiCallX): suspend CoroutineScope.() -> Unit = {
    ColorApp.apiCallCount++
    apiCallX.getMainApiData(getMainApiRequestUrl())
    apiCallX.downloadMusicResources()
}

/** Stores the downloaded categories JSON as the home data. */
fun mainDataResponseWork(response: Response<JsonObject>): suspend CoroutineScope.() -> Unit = {
    ColorApp.appPref.setHomeDataApiResponseFromLocal(response.body())
}

/** Stores the first entry of the music API's answer as the home music source. */
fun musicResponseWork(response: Response<JsonArray>, apiCallX: ApiCallX): suspend CoroutineScope.() -> Unit = {
    val music = response.body()?.firstOrNull()
    if (music != null) {
        // An empty array or a null body skips both steps, so the stored source and the flag stay
        // as they were.
        ColorApp.appPref.saveCurrentMusicSource(apiCallX.gson.fromJson(music, ColMusic::class.java))
        // The flag is set after the save, so a true flag means a source was stored.
        apiCallX.isMusicDataFetched = true
    }
}
