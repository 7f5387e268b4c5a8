/*
 * Sets up process-wide state at startup. onCreate fills the companion's lateinit fields (package
 * name, file provider authority, preferences, context, database), hooks the lifecycle observers,
 * builds the looping background audio player and then starts BgColorService in the foreground.
 * Other code reads these companion fields directly, so reading a lateinit one before onCreate has
 * run throws UninitializedPropertyAccessException. The order inside onCreate matters:
 * initializeBgPlayer reads appPref, and AppLifecycleListener.onStop reads appContext.
 */
package com.sellelor.webviewapp.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import com.sellelor.webviewapp.repo.dbRoom.AppDatabase
import com.sellelor.webviewapp.service.BgColorService
import com.sellelor.webviewapp.utils.AppPref
import com.sellelor.webviewapp.utils.stopFillPlayer
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ColorApp : Hilt_ColorApp(), LifecycleObserver {


    override fun onCreate() {
        super.onCreate()
        packageNameX = packageName
        // The authority is the package name plus a fixed suffix, so package a.b gives
        // a.b.fileprovider.
        FILE_PROVIDER = "$packageName.fileprovider"
        registerActivityLifecycleCallbacks(AppLifecycleTracker())

        // ProcessLifecycleOwner reports start and stop for the app as a whole rather than per
        // activity, so onStop fires only once the last visible activity has stopped.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
        appPref = AppPref(applicationContext)
        appContext = applicationContext
        // The !! throws if getAppDataBase returns null; as written it returns either the cached
        // instance or a newly built one.
        appDb = AppDatabase.getAppDataBase(applicationContext)!!

        // Must run after appPref is assigned, because the media item is built from
        // appPref.currentMusicSource.
        initializeBgPlayer()
        // On Android 8 and later, a service started this way must call startForeground shortly
        // after it starts, or the system stops the app.
        ContextCompat.startForegroundService(this, Intent(this, BgColorService::class.java))
    }

    // Stops the fill player when the whole app goes to the background
    class AppLifecycleListener : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            Log.e("sdklsjld", "foreground")
        }

        override fun onStop(owner: LifecycleOwner) {
            Log.e("sdklsjld", "background")
            try {
                // Any exception from stopping the player is caught and only logged, so moving to
                // the background does not crash here.
                stopFillPlayer(appContext)

            } catch (e: Exception) {
                Log.e("sdklsjld", "exception ${e.message}")
                e.printStackTrace()
            }
        }

    }

    companion object {

        var contact_us_email="contact@studio.example"
        var app_share_url="https://play.google.com/store/apps/details?id="
        var apiCallCount = 0
        lateinit var packageNameX: String
        lateinit var FILE_PROVIDER: String
        lateinit var player: ExoPlayer
        lateinit var appDb: AppDatabase
        lateinit var appPref: AppPref
        lateinit var appContext: Context
        const val PACKAGE_ANIMALS_COLORING_BOOKS = "animals.book.kids.coloring"
        const val PACKAGE_GIRLS_COLORING_BOOK = "girls.color.games.book.coloring"
        const val PACKAGE_KIDS_COLORING_BOOKS = "coloring.book.apps.kids"
        const val PACKAGE_TODDLER_COLORING_BOOKS = "toddlers.apps.book.coloring"
        const val PACKAGE_JIGSAW_PUZZLE_KIDS = "jigsaw.games.puzzles"
        const val PACKAGE_CHRISTMAS_JIGSAW_PUZZLE = "christmas.games.jigsaw.puzzles"
        const val PACKAGE_CHRISTMAS_COLORING_BOOK = "christmas.coloring.book.color"
    }


    fun initializeBgPlayer() {
        player = ExoPlayer.Builder(this)
            .build()

        player.apply {
            // REPEAT_MODE_ONE loops the single media item, and playWhenReady makes playback begin
            // as soon as the player is ready.
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
        }

        val mediaItem = MediaItem.Builder().setUri(appPref.currentMusicSource)
            .setMimeType(MimeTypes.AUDIO_WAV).setClipEndPositionMs(C.TIME_END_OF_SOURCE)
            .setClipRelativeToLiveWindow(false)
            .setClipRelativeToDefaultPosition(true)
            .build()
        // Set the media item to be played.
        player.setMediaItem(mediaItem)

    }

}
