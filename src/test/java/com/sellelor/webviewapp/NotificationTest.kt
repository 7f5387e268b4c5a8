/*
 * Follows the daily notification from the alarm HomeIndex schedules, through the MyNotification
 * receiver, to the posted notification and the coloring screen it opens. The test first fills the
 * stored data JSON. It then builds HomeIndex in a chosen time zone to fix the alarm's time, and
 * calls the receiver twice with the same broadcast intent. The first call must post notification
 * id 1 and record today's timestamp. The second call, on the same day, must neither post a
 * notification nor create a content intent.
 */
package com.sellelor.webviewapp

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColWord
import com.sellelor.webviewapp.service.ApiCallX
import com.sellelor.webviewapp.service.MyNotification
import com.sellelor.webviewapp.ui.ColorBookActivity
import com.sellelor.webviewapp.ui.HomeIndex
import com.sellelor.webviewapp.utils.getTodayTimeStamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

class NotificationTest : AppTest() {
    @Test
    fun dailyNotification_postsPictureOpeningColorBook_atMostOnceADay() {
        ApiCallX(app).initialize()
        waitFor { ColorApp.appPref.fullDataJson.isNotEmpty() }
        // HomeIndex opened in the evening (local time 20:xx) schedules the alarm for tomorrow's 17:10.
        val zone = TimeZone.getDefault()
        // The offset is (44 - UTC hour) mod 24, which always puts local time at 20:xx. At 10:xx
        // UTC, for example, it gives GMT+10, and local time is 20:xx.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (44 - LocalTime.now(ZoneOffset.UTC).hour) % 24))
        val home = try {
            Robolectric.buildActivity(HomeIndex::class.java, Intent(app, HomeIndex::class.java)
                .putExtra("dataArguments", ColorApp.appPref.fullDataJson)).setup().get()
        } finally {
            // The default zone is restored in finally, so later code and tests see the real zone.
            TimeZone.setDefault(zone)
        }
        val alarm = shadowOf(home.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in 1..24 * 3600 * 1000L)
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(MyNotification::class.java.name, broadcast.component!!.className)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())

        val manager = app.getSystemService(NotificationManager::class.java)
        MyNotification().onReceive(app, broadcast)
        waitFor { shadowOf(manager).size() == 1 }
        val notification = shadowOf(manager).getNotification(1)
        assertEquals(broadcast.getStringExtra("titleExtra"), notification.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ColorBookActivity::class.java.name, open.component!!.className)
        val word = Gson().fromJson(open.getStringExtra("dataArguments"), ColWord::class.java)
        // The category page hands on the category's key in the stored JSON as categoryId.
        val category = JsonParser.parseString(ColorApp.appPref.fullDataJson).asJsonObject[open.getStringExtra("categoryId")]
        // The picture's coloredUrl must belong to one of the words in the category named by
        // categoryId, which ties the notification to the stored data.
        assertTrue(category.asJsonObject["words"].asJsonArray.any { it.asJsonObject["coloredUrl"].asString == word.coloredUrl })
        assertEquals(getTodayTimeStamp(), ColorApp.appPref.lastDailyNotificationTime)

        // The same day again: the receiver must not even build the notification's content intent.
        manager.cancelAll()
        // The first content intent is cancelled, so the FLAG_NO_CREATE lookup below can only find
        // one made by the second call.
        notification.contentIntent.cancel()
        MyNotification().onReceive(app, broadcast)
        idle()
        // With FLAG_NO_CREATE, getActivity returns null instead of creating an intent, so null
        // proves that no matching PendingIntent with request code 1 exists.
        assertNull(PendingIntent.getActivity(app, 1, Intent(app, ColorBookActivity::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE))
        assertEquals(0, shadowOf(manager).size())
    }
}
