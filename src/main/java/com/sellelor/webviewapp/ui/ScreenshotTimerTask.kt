package com.sellelor.webviewapp.ui

import java.util.TimerTask

/** Takes the finished picture from the page's WebView (on the UI thread) and saves it. */
class ScreenshotTimerTask(val activity: ColorBookActivity) : TimerTask() {
    override fun run() {
        // TimerTask runs on the Timer's own thread, but the WebView may only be drawn and read on
        // the UI thread.
        activity.runOnUiThread {
            activity.currentBitmap = activity.screenShot(activity.binding.webview)
            activity.saveImageToLocal(activity.currentBitmap)
        }
    }
}
