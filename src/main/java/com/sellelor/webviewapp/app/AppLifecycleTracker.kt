/*
 * Follows activity lifecycles to drive background music and a start-up API call. A count of
 * started-but-not-stopped activities marks entry to the foreground, where most screens may run
 * ApiCallX and start music, and a drop to zero, where the shared player and the fill player are
 * stopped. Coloring screens switch tracks on resume and pause. Activities are matched by
 * substrings of localClassName, so any name containing a listed one is treated alike.
 */
package com.sellelor.webviewapp.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.sellelor.webviewapp.service.ApiCallX
import com.sellelor.webviewapp.ui.FirstHome
import com.sellelor.webviewapp.ui.WebViewActivity
import com.sellelor.webviewapp.ui.purchase.ColorPurchaseActivity
import com.sellelor.webviewapp.utils.playMusic
import com.sellelor.webviewapp.utils.stopFillPlayer

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Starts true; it is set true on start and resume, set false on pause and destroy, and
         * left alone on stop.
         */
        var activityVisible = true // Variable that will check the
        // current activity state
    }

    /**
     * Started minus stopped activities; excluded activities also increment it, so they still keep
     * the app counted as foreground.
     */
    private var numStarted = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        Log.e("lkjhklfdf", "onActivityStarted ${activity.localClassName}")
        Log.e("dfwdfewf", "onActivityStarted ${activity.localClassName}")
        activityVisible = true
        Log.e("dfwdfewf", "1-> ${WebViewActivity::class.simpleName}")
        Log.e("dfwdfewf", "2-> ${FirstHome::class.simpleName}")
        Log.e("dfwdfewf", "3-> ${ColorPurchaseActivity::class.simpleName}")
        // Language, web view, first home and purchase screens skip the foreground handling, but
        // they still reach the increment below.
        if (activity.localClassName.contains("LanguageActivity")
            || activity.localClassName.contains(WebViewActivity::class.java.simpleName)
            || activity.localClassName.contains(FirstHome::class.java.simpleName)
            || activity.localClassName.contains(ColorPurchaseActivity::class.java.simpleName)


        ) {
        } else {
            Log.e("lddkjhklfdf", "onActivityStarted ${activity.localClassName}")

            // The count is checked before the increment, so 1 also passes: when activity A is
            // started and opens B, B's start sees 1 and runs this block again.
            if (numStarted == 0 || numStarted == 1) {
                // app went to foreground
                Log.e("lkjhklfdf", "its in foreground")

                try {
                    // Runs ApiCallX only while ColorApp.apiCallCount is at most 2; any exception
                    // it throws is ignored.
                    if (ColorApp.apiCallCount <= 2)
                        ApiCallX(activity).initialize()
                } catch (e: Exception) {
                }
                if (!activity.localClassName.contains("FirstHome")) {
                    Log.e("lkjhklfdf", "play music")
                    // On the coloring book screen, playMusic(activity, 1) is called if the player
                    // is playing, or if checking the player throws.
                    if (activity.localClassName.contains("ColorBookActivity")) {
                        Log.e("lkjhklfdfs", "play color")
                        try {
                            if (ColorApp.player.isPlaying) {
                                playMusic(activity, 1)

                            } else {
                            }
                        } catch (exception: Exception) {
                            playMusic(activity, 1)

                        }


                    } else {
                        // On other screens, playMusic is called with 0 only when nothing is
                        // playing; if the check throws, it is called with its default argument.
                        try {
                            if (ColorApp.player.isPlaying) {
                            } else {
                                playMusic(activity, 0)

                            }
                        } catch (exception: Exception) {
                            playMusic(activity)

                        }


                    }


                } else {
                    Log.e("lkjhklfdfs", "dont play")

                }

            }

        }
        numStarted++
    }

    override fun onActivityResumed(activity: Activity) {
        Log.e("lkjhklfdf", "onActivityResumed ${activity.localClassName}")
        activityVisible = true
        // Runs for every activity, excluded ones included: coloring screens always call playMusic
        // with 1, and others call it with 0 only when the player is idle.
        if (activity.localClassName.contains("ColorBookActivity") || activity.localClassName.contains(
                "CrayonColoringActivity"
            )
        ) {
            playMusic(activity, 1)
            Log.e("lkjhcddklfdf", "im hereeee")

        } else {
            if (!ColorApp.player.isPlaying) {
                playMusic(activity, 0)

            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        activityVisible = false
        // Leaving a coloring screen stops the fill player and switches back to playMusic with 0.
        if (activity.localClassName.contains("ColorBookActivity") || activity.localClassName.contains(
                "CrayonColoringActivity"
            )
        ) {
            Log.e("lkjhklfdsf", "paused coloring")
            stopFillPlayer(activity)
            playMusic(
                activity, 0
            )
            Log.e("lkjhklfdf", "onActivityPaused ${activity.localClassName}")

        } else {
            Log.e("lkjhklfdf", "onActivityPaused ${activity.localClassName}")

        }
    }

    override fun onActivityStopped(activity: Activity) {
        Log.e("lkjhkddlfdf", "onActivityStopped")
        numStarted--
        if (numStarted == 0) {
            Log.e("lkjhklfdf", "its in background")
            ColorApp.player.playWhenReady = false
            stopFillPlayer(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.e("lkjhklfdf", "onActivitySaveInstanceState")

    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.e("lkjhklfdf", "onActivityDestroyed -> ${activity.localClassName}")
        activityVisible = false
    }


}
