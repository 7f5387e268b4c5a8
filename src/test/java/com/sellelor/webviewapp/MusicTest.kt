/*
 * Checks which track the app-wide ColorApp.player plays as the home and coloring screens move
 * through their lifecycles. It also checks that turning music off through the web page silences
 * both screens. playing reports a track only while playWhenReady is set, so a paused player reads
 * as null.
 */
package com.sellelor.webviewapp

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.service.ApiCallX
import com.sellelor.webviewapp.ui.ColorBookActivity
import com.sellelor.webviewapp.ui.HomeIndex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MusicTest : AppTest() {
    /**
     * The home screen's track is expected here, and the coloring screen's track is the same name
     * with a _focus suffix.
     */
    private val homeTrack = "https://music-api.example/files/music/coloring.book.apps.kids.wav"
    private val colorTrack = "https://music-api.example/files/music/coloring.book.apps.kids_focus.wav"

    /** The music sources come from the content server through the foreground refresh. */
    @Before
    fun refresh() {
        ApiCallX(app).initialize()
        // The test waits for both stored values. The screens' extras are built from the JSON, and
        // colorBook needs the animals category to hold a word named Cat.
        waitFor { ColorApp.appPref.currentColorPageMusicSource.isNotEmpty() && ColorApp.appPref.fullDataJson.isNotEmpty() }
    }

    /**
     * The player is reached through ColorApp, not through the test instance, so it is released
     * after each test.
     */
    @After
    fun releasePlayer() = ColorApp.player.release()

    /** The track the shared player is set to play, null when it is paused. */
    private fun playing() = ColorApp.player.takeIf { it.playWhenReady }?.currentMediaItem?.localConfiguration?.uri?.toString()

    private fun home() = Robolectric.buildActivity(HomeIndex::class.java,
        Intent(app, HomeIndex::class.java).putExtra("dataArguments", ColorApp.appPref.fullDataJson)).setup()

    /** The coloring screen for animals/Cat, with the extras CategoriesActivity puts. */
    private fun colorBook() = Robolectric.buildActivity(ColorBookActivity::class.java,
        Intent(app, ColorBookActivity::class.java)
            .putExtra("category", "Cat").putExtra("categoryId", "animals")
            .putExtra("dataArguments", Gson().toJson(JsonParser.parseString(ColorApp.appPref.fullDataJson)
                .asJsonObject["animals"].asJsonObject["words"].asJsonArray.first { it.asJsonObject["name"].asString == "Cat" })))
        .setup()

    @Test
    fun music_homeTrackColoringTrackAndPausedInBackground() {
        val home = home()
        assertEquals(homeTrack, playing())
        home.pause()
        val book = colorBook()
        assertEquals(colorTrack, playing())
        book.pause()
        // These calls follow Android's order when the user returns to a screen: the top one
        // pauses, the one below resumes, and then the top one stops. The home track must still be
        // playing after the coloring screen stops.
        home.resume()
        book.stop()
        assertEquals(homeTrack, playing())
        home.pause().stop()
        assertFalse(ColorApp.player.playWhenReady)
    }

    @Test
    fun musicOffSetting_nothingPlays() {
        val home = home()
        val webView = home.get().binding.webview
        val client = shadowOf(webView).webViewClient
        // Robolectric's WebView never finishes a page by itself, so the page-finished callback is
        // called by hand before the mute link is followed.
        client.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        webView.follow("http://webgame-host.example/coloringbook/action/mute-audio")
        assertEquals("off", ColorApp.appPref.settings.music)
        assertEquals(null, playing())
        home.pause()
        colorBook()
        assertEquals(null, playing())
    }
}
