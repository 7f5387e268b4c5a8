/*
 * Builds the ApiService that network calls go through, keeping the base URL, header fields and
 * access token in one singleton. getApiService sets BASE_URL and the header fields from isBasic,
 * then builds an OkHttp client with a disk cache and timeouts, and finally creates the service
 * with Gson, scalar and RxJava2 support. The interceptor reads accessToken on each request, so a
 * token assigned after the service is created still applies.
 */
package com.sellelor.webviewapp.api_service

import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object APIExecutor {
    private const val NETWORK_CALL_TIMEOUT = 180
    var BASE_URL: String = ""
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of HTTP response cache kept in cacheDir.
     */
    private val CACHE_SIZE = (10 * 1024 * 1024).toLong()
    var headerName: String = ""
    var headerdata: String = ""

    var accessToken = ""

    /**
     * Any isBasic other than 0 or 1 leaves BASE_URL as it was; if it is still empty, Retrofit's
     * baseUrl rejects it with an IllegalArgumentException.
     */
    fun getApiService(cacheDir: File, isBasic: Int): ApiService {
        when (isBasic) {
            0 -> {

                BASE_URL = ApiService.APP_BASE_URL
                headerName = "ApiKey"
                headerdata = ""
            }
            1 -> {

                BASE_URL = ApiService.APP_BASE_URL
                headerName = "APIKEY"
                headerdata = ""

            }
        }

        // Lenient Gson accepts slightly malformed JSON instead of throwing.
        val gson = GsonBuilder().setLenient().create()

        // Retrofit client; every request carries the access token and a JSON content type
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(
                OkHttpClient.Builder()
                    .cache(Cache(cacheDir, CACHE_SIZE))
                    .addInterceptor {
                        val request = it.request()

                        // header() replaces any value already set, so a caller's own accessToken
                        // or Content-Type header is overwritten.
                        val modifiedRequest = request.newBuilder()
                            .header("accessToken", accessToken)
                            .header("Content-Type", "application/json")
                            .method(request.method(), request.body())
                            .build()
                        it.proceed(modifiedRequest)
                    }
                    .readTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }
}
