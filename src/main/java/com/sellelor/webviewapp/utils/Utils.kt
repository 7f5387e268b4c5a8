@file:JvmName("Utils")

package com.sellelor.webviewapp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.exoplayer2.MediaItem
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColWord
import com.sellelor.webviewapp.ui.getBgAssetFromFolder
import java.util.Calendar

fun animateBounce(view: View) {
    YoYo.with(Techniques.Bounce).duration(500).playOn(view)
}

/** Fades the view out, then removes it from the layout (alpha is restored for a later show). */
fun View.fadeOutAndHideView() {
    // The end action resets alpha, so setting the view VISIBLE later shows it fully opaque.
    animate().alpha(0f).setDuration(500).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }.start()
}

/** Saved progress of a picture is keyed by its category id and its name. */
fun getSaveId(colWord: ColWord, categoryId: String): String = categoryId + "_" + colWord.name

/** Midnight of today, local time, in milliseconds: one value per day. */
fun getTodayTimeStamp(): Long {
    // Any time of the same day gives the same value, so comparing two values tells whether the day
    // changed.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

@Suppress("DEPRECATION")
fun hideSystemUI(view: View) {
    // With the sticky flag, a swipe shows the bars for a moment and they hide again by themselves.
    view.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
}

@Suppress("DEPRECATION")
fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, a null network info, counts as offline.
    return manager.activeNetworkInfo?.isConnected == true
}

fun pauseMusic(context: Context) {
    ColorApp.player.pause()
}

/**
 * Plays on the shared player: track 0 is the home music, 1 the coloring-page music. Nothing plays
 * while the music setting is "off" or before the music API gave a source.
 */
fun playMusic(context: Context, track: Int = 0) {
    // Any value other than "off", including "on", lets the music play.
    if (ColorApp.appPref.getSettings().music == "off") return
    val source = if (track == 1) ColorApp.appPref.currentColorPageMusicSource else ColorApp.appPref.currentMusicSource
    if (source.isEmpty()) return
    // The new item replaces whatever was queued, so each call starts the source from the
    // beginning.
    ColorApp.player.setMediaItem(MediaItem.fromUri(source))
    ColorApp.player.prepare()
    ColorApp.player.play()
}

/** Stops the shared player, the only player the app has. */
fun stopFillPlayer(context: Context) {
    ColorApp.player.stop()
}

fun View.setBackgroundFromAssets(context: Context) {
    // use() closes the asset stream once the bitmap is decoded.
    context.assets.open(getBgAssetFromFolder()).use {
        background = BitmapDrawable(context.resources, BitmapFactory.decodeStream(it))
    }
}

fun setImageFromUrl(imageView: ImageView, url: String) {
    // Glide ties the load to the view; a later load into the same view replaces this one.
    Glide.with(imageView).load(url).into(imageView)
}

/** The pages are local files (file:///android_asset) driven by JavaScript and DOM storage. */
@Suppress("DEPRECATION")
@SuppressLint("SetJavaScriptEnabled")
fun WebView.setWebSettings() {
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        allowFileAccess = true
        allowFileAccessFromFileURLs = true
        allowUniversalAccessFromFileURLs = true
        // The pages may start audio without a tap.
        mediaPlaybackRequiresUserGesture = false
    }
}

fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** A short vibration, e.g. on a tap. */
@Suppress("DEPRECATION")
fun vibrate(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // VibrationEffect exists only from API 26; older devices take the plain duration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(50)
    }
}
