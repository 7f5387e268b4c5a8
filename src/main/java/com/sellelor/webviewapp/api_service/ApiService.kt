/*
 * Declares the Retrofit endpoints and the base URL they resolve against. Methods returning Single
 * need the RxJava2 adapter that APIExecutor installs, while Call methods are run directly.
 */
package com.sellelor.webviewapp.api_service

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sellelor.webviewapp.app.ColorApp
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    companion object {

        /**
         * The trailing slash makes relative paths such as GET_MAIN_API_DATA resolve under api/.
         */
        const val APP_BASE_URL = "https://appserver.example/api/"

        const val GET_MAIN_API_DATA = "wellnessAPI.php"

        /**
         * Built once when the companion is first loaded, so it keeps ColorApp.packageNameX as it
         * was at that moment.
         */
        var IAP_URL = "${APP_BASE_URL}grid.php?page=isLang&type=isLang&account=rstream&app=${ColorApp.packageNameX}"

    }


    /**
     * Because the result is wrapped in Response, HTTP error codes arrive as a success value, and
     * only transport failures reach onError.
     */
    @GET(GET_MAIN_API_DATA)
    fun getMainApiData(
        @Query("appname") appname: String,
        @Query("lang") lang: String,
        @Query("diet") diet: String,
        @Query("shrink") shrink: String,
        @Query("superShrink") superShrink: String
    ): Single<Response<JsonObject>>


    @GET
    fun getMainHomeData(@Url url: String): Single<Response<JsonObject>>

    @GET
    fun getMainHomeDataArray(@Url url: String): Single<Response<JsonArray>>


    @GET
    fun getMainHomeDataSimple(@Url url: String): Call<JsonArray>

    @GET
    fun getMainHomeDataJsonObject(@Url url: String): Call<JsonObject>


    @GET
    fun getIapPurchase(@Url url: String): Call<JsonObject>


}
