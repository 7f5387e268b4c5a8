/*
 * Builds the text for a daily notification by picking one of three fixed message pairs at random
 * and putting the app's localized name into one sub text.
 */
package com.sellelor.webviewapp.repo

import android.content.Context
import com.sellelor.webviewapp.R

class NotificationMessage(val message: String, val subText: String)

/** A random daily-notification text; the sub text names the app. */
fun getRandomNotificationMessage(context: Context): NotificationMessage {
    /**
     * The name is read from resources at each call, so it follows the context's current language.
     */
    val appName = context.getString(R.string.app_name)
    /**
     * The list is rebuilt on each call, and random() picks each of the three pairs with equal
     * chance.
     */
    return listOf(
        NotificationMessage("A new picture is waiting for you!", "Color it now in $appName"),
        NotificationMessage("Time to color!", "Pick your colors and bring a picture to life"),
        NotificationMessage("Your crayons miss you!", "Come back and finish your picture")
    ).random()
}
