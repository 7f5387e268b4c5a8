/*
 * Exercises LanguageActivity, the language picker, both as the launch screen and when it is opened
 * from settings with the fromSettings extra. Each test reads the choice back from
 * ColorApp.appPref. There, currentLanguage holds the chosen DataLang, and the currentLang key is
 * written with putData. Each test then checks that ColorPurchaseActivity is started next. The last
 * test switches the shadow ConnectivityManager between no network and a saved online network info,
 * which drives the no-internet dialog through its retry and cancel buttons.
 */
package com.sellelor.webviewapp

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.ui.language.DataLang
import com.sellelor.webviewapp.ui.language.LanguageActivity
import com.sellelor.webviewapp.ui.purchase.ColorPurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LanguageTest : AppTest() {
    /** Taps the language named [name] in the grid, then the set button, and lets its pulse end. */
    private fun choose(activity: LanguageActivity, name: String) {
        val grid = activity.binding.rcViewLang
        waitFor { grid.adapter != null }
        // The short idle lets the grid lay out its rows. Before that, childCount can be zero, and
        // single would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvlang).text == name }.performClick()
        activity.binding.btnSetLang.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun languageChoiceSavesTheLanguageAndOpensThePurchaseCheck() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        choose(activity, "Français")
        // Four languages are offered, and Français must be one of them for choose to find it.
        assertEquals(4, activity.langAdapter.itemCount)
        assertEquals("fr", ColorApp.appPref.currentLanguage.code)
        assertTrue(ColorApp.appPref.isLanguageChanged)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ColorPurchaseActivity::class.java.name, next.component!!.className)
        // The whole flags value is compared, so both task flags must be set and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
        // Outside settings the choice is saved without a toast, and only the settings path toasts
        // language_updated.
        assertNull(ShadowToast.getTextOfLatestToast())

        // with a language saved, the launcher goes straight on
        val again = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(ColorPurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun languageChangeFromSettingsMarksTheCurrentOneAndToastsTheUpdate() {
        ColorApp.appPref.putData("currentLang", "en")
        val intent = Intent(app, LanguageActivity::class.java).putExtra("fromSettings", true)
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        waitFor { activity.binding.rcViewLang.adapter != null }
        // Exactly one row is selected, and it is the one whose code matches the stored currentLang
        // key.
        assertEquals("en", activity.langAdapter.list.single { it.isSelected }.code)
        choose(activity, "Deutsch")
        assertEquals("de", ColorApp.appPref.currentLanguage.code)
        assertEquals(app.getString(R.string.language_updated), ShadowToast.getTextOfLatestToast())
        assertEquals(ColorPurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun setWithoutATapKeepsTheHighlightedLanguage() {
        ColorApp.appPref.putData("currentLang", "fr")
        ColorApp.appPref.currentLanguage = DataLang("fr", "Français")
        val intent = Intent(app, LanguageActivity::class.java).putExtra("fromSettings", true)
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        waitFor { activity.binding.rcViewLang.adapter != null }
        activity.binding.btnSetLang.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With no tap, the set button applies the row that is already highlighted, so the saved
        // code stays fr.
        assertEquals("fr", ColorApp.appPref.currentLanguage.code)
    }

    @Test
    fun noInternetDialogRetriesOnlyOnlineAndCancelCloses() {
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The online network info is kept before it is cleared, so it can be restored for the
        // second retry.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btnRetry).performClick()
        // Retry while offline leaves the same dialog open.
        assertTrue(dialog.isShowing)

        network.setActiveNetworkInfo(online)
        dialog.findViewById<Button>(R.id.btnRetry).performClick()
        assertFalse(dialog.isShowing)
        waitFor { activity.binding.rcViewLang.adapter != null }

        network.setActiveNetworkInfo(null)
        activity.binding.btnSetLang.performClick()
        val again = ShadowDialog.getLatestDialog()
        // Going offline again makes the set button show a new dialog instance instead of reusing
        // the dismissed one.
        assertTrue(again !== dialog && again.isShowing)
        again.findViewById<Button>(R.id.btnCancel).performClick()
        assertTrue(activity.isFinishing)
        // Cancel closes the screen without saving any language code.
        assertEquals("", ColorApp.appPref.getData("currentLang"))
    }
}
