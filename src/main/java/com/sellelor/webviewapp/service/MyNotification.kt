/*
 * Handles a broadcast by posting a notification that opens a random coloring item, but only while
 * the app is not in the foreground and the stored lastDailyNotificationTime differs from
 * getTodayTimeStamp(). onReceive takes a collection from apiPref.randomColoring, picks a random
 * entry from its words, and builds a PendingIntent to ColorBookActivity carrying that entry as
 * JSON. It then loads the entry's coloredUrl with Glide. When the bitmap arrives, it posts the
 * notification with the broadcast's title and message extras and calls
 * setLastShowedNotificationTime. Any exception along the way is swallowed, and nothing is shown.
 */
package com.sellelor.webviewapp.service

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColorMainData
import com.sellelor.webviewapp.ui.ColorBookActivity
import com.sellelor.webviewapp.utils.ApiPref
import com.sellelor.webviewapp.utils.getTodayTimeStamp

class MyNotification : BroadcastReceiver() {
    /**
     * Returns false only when a process at foreground importance lists this package. Any exception
     * during the scan, including iterating a null runningAppProcesses, makes it return true.
     */
    private fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        try {
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        }catch (e:Exception)
        {
            return true
        }
        return isInBackground
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // A null context makes context!! throw, and the outer catch swallows it, so no
            // notification is posted.
            if (isAppIsInBackground(context!!)&&ColorApp.appPref.lastDailyNotificationTime!=getTodayTimeStamp()) {
                val apiPref= ApiPref(context)
                val randomCollectionItem:ColorMainData=apiPref.randomColoring
                val id=randomCollectionItem.name
                // Picks an index in 0 until size, for example 0..4 for five words; an empty words
                // list makes random() throw, and the outer catch drops the notification.
                val randomValue = (0 until randomCollectionItem.words.size).random()
                val dataObj=randomCollectionItem.words[randomValue]
                val i = Intent(context, ColorBookActivity::class.java)
                i.putExtra("dataArguments", Gson().toJson(dataObj))
                i.putExtra("category",id)
                i.putExtra("categoryId", id)
                // With the fixed request code 1 and FLAG_UPDATE_CURRENT, each new pending intent
                // replaces the extras of the previous one instead of adding a second.
                val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    1,
                    i,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val url=dataObj.coloredUrl













                // The notification is built only inside onResourceReady; if the image fails to
                // load, CustomTarget's default onLoadFailed does nothing, so nothing is shown or
                // recorded.
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // One fixed package name gets the puzzle icon, and every other package
                            // gets the coloring icon.
                            val iconView =
                                if (context.packageName == "jigsaw.games.puzzles") R.drawable.ic_notify_puzzle else R.drawable.ic_notify_color
                            val channelId = "Coloring Book Main Channel"
                            try {
                                // bigLargeIcon(null) hides the large icon in the expanded view, so
                                // the bitmap appears only as the big picture there.
                                val builder = NotificationCompat.Builder(context, channelId)
                                    .setSmallIcon(iconView)
                                    .setContentTitle(intent!!.getStringExtra("titleExtra"))
                                    .setContentText(intent.getStringExtra("messageExtra"))
                                    .setLargeIcon(resource)
                                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null))
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                val notification = builder.build()
                                val manager =
                                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                // The fixed id 1 makes each new notification replace the one shown
                                // before.
                                manager.notify(1, notification)
                                // The show time is saved only after notify returns without
                                // throwing.
                                ColorApp.appPref.setLastShowedNotificationTime()
                            }catch (e:Exception)
                            {}
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })



            }

        } catch (e: Exception) {
        }
    }
}
