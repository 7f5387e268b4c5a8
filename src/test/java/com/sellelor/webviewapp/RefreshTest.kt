/*
 * Checks that the home data and both music URLs end up in ColorApp.appPref. This is tested once
 * through ApiCallX directly and once through BgColorService, which the app starts at launch and
 * which stops itself when done or offline. The two routes store their music URLs on different
 * hosts.
 */
package com.sellelor.webviewapp

import android.net.ConnectivityManager
import com.google.gson.JsonParser
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.service.ApiCallX
import com.sellelor.webviewapp.service.BgColorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RefreshTest : AppTest() {
    private val pref get() = ColorApp.appPref

    private fun waitForStoredData() = waitFor {
        // The values arrive asynchronously, so this polls until all three are non-empty.
        pref.fullDataJson.isNotEmpty() && pref.currentMusicSource.isNotEmpty() && pref.currentColorPageMusicSource.isNotEmpty()
    }

    private fun assertStored(musicHost: String) {
        assertEquals(setOf("animals", "fruits", "vehicles"), JsonParser.parseString(pref.fullDataJson).asJsonObject.keySet())
        assertEquals("https://$musicHost/files/music/coloring.book.apps.kids.wav", pref.currentMusicSource)
        assertEquals("https://$musicHost/files/music/coloring.book.apps.kids_focus.wav", pref.currentColorPageMusicSource)
    }

    @Test
    fun apiCallX_storesHomeDataAndBothMusicSources() {
        val calls = ColorApp.apiCallCount
        ApiCallX(app).initialize()
        waitForStoredData()
        assertEquals(calls + 1, ColorApp.apiCallCount)
        assertStored("music-api.example")
    }

    @Test
    fun bgColorService_startedWithAppStoresDataAndStops() {
        // Robolectric only records the start the app made, so the test creates an instance itself
        // to run the service.
        assertEquals(BgColorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val service = Robolectric.buildService(BgColorService::class.java).create().get()
        waitForStoredData()
        waitFor { shadowOf(service).isStoppedBySelf }
        assertStored("media-host.example")
    }

    @Test
    fun bgColorService_offlineStopsAtOnce() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // With no active network, the service stops itself within create(), as the assertion
        // checks right after it.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertTrue(shadowOf(Robolectric.buildService(BgColorService::class.java).create().get()).isStoppedBySelf)
    }
}
