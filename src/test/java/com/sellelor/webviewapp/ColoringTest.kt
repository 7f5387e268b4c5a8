/*
 * Robolectric tests that drive the coloring app through its screens: the home page, a category
 * page, the web coloring book and the scratch-card crayon screen. The WebViews are steered by
 * handing game-page links to their client (tap). The tests then check which activity was started,
 * which JavaScript was evaluated last, or what the database and preferences now hold. The helpers
 * chain into one path: homeIntent runs FirstHome, openHome, openAnimals and tapWord walk down to a
 * picture, and colourAndSave saves strokes and waits for the row. Every class extends AppTest, so
 * each test starts with reset billing, providers and a new database.
 */
package com.sellelor.webviewapp

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.android.billingclient.api.BillingStandIn
import com.google.gson.Gson
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.models.ColorSaveData
import com.sellelor.webviewapp.ui.CategoriesActivity
import com.sellelor.webviewapp.ui.ColorBookActivity
import com.sellelor.webviewapp.ui.FirstHome
import com.sellelor.webviewapp.ui.HomeIndex
import com.sellelor.webviewapp.ui.PrivacyTermsActivity
import com.sellelor.webviewapp.ui.gallery.ColorGalleryActivity
import com.sellelor.webviewapp.ui.getBgAssetFromFolder
import com.sellelor.webviewapp.ui.getImageAssetFolder
import com.sellelor.webviewapp.ui.getWebPage
import com.sellelor.webviewapp.ui.language.LanguageActivity
import com.sellelor.webviewapp.ui.purchase.ColorPurchaseActivity
import com.sellelor.webviewapp.ui.purchase.PopupHelper
import com.sellelor.webviewapp.ui.purchase.PremiumHelper
import com.sellelor.webviewapp.ui.watercoloring.CrayonColoringActivity
import com.sellelor.webviewapp.utils.PurchasePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLEncoder
import java.time.Duration
import java.util.Calendar

/**
 * setup() drives create, start, resume and visible, so the activity has already begun loading its
 * page when the caller gets it.
 */
private inline fun <reified T : Activity> start(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()
/**
 * Only the class names are compared; the !! makes an intent without a component fail at once
 * instead of passing.
 */
private fun Intent.assertOpens(screen: Class<*>) = assertEquals(screen.name, component!!.className)
private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Only the latest evaluateJavascript call is kept, so each check must come right after the step
 * that produced the script.
 */
private val WebView.lastJs: String? get() = shadowOf(this).lastEvaluatedJavascript
/**
 * Robolectric never finishes loading a page, so the page-finished callback is called by hand with
 * the last loaded URL; the asserts on lastJs after it show the activities sending their startup
 * JavaScript from there.
 */
private fun WebView.finishPage() = shadowOf(this).webViewClient.onPageFinished(this, shadowOf(this).lastLoadedUrl)

/** A tap on a link of the game pages. */
private fun WebView.tap(path: String) = follow("http://webgame-host.example/coloringbook/$path")

/**
 * Reads the category data that the app stored in its preferences when a category was opened; first
 * throws if no word has that name.
 */
private fun word(name: String) = ColorApp.appPref.colorMainData.words.first { it.name == name }

/** Runs the main looper's clock on until a dialog other than [before] shows (some dialogs wait a second). */
private fun AppTest.newDialog(before: Dialog?): Dialog {
    // Each pass moves the clock on by half a second, so dialogs posted with a delay get shown. The
    // identity check (!==) means that an old dialog showing again does not count as new.
    waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); ShadowDialog.getLatestDialog() !== before }
    return ShadowDialog.getLatestDialog()
}

/** Takes the network away; the returned function gives it back. */
private fun AppTest.goOffline(): () -> Unit {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val network = connectivity.activeNetworkInfo
    // A null active network is what isOnline in Utils reads as offline, since it needs
    // activeNetworkInfo to be connected.
    shadowOf(connectivity).setActiveNetworkInfo(null)
    // The closure holds the network info from before, so calling it restores exactly the earlier
    // state.
    return { shadowOf(connectivity).setActiveNetworkInfo(network) }
}

/** FirstHome (onboarding done) downloads the categories and opens the home screen with them. */
private fun AppTest.homeIntent(): Intent {
    ColorApp.appPref.onBoardingStatus = 1
    Robolectric.buildActivity(FirstHome::class.java).setup()
    // FirstHome starts its next screen only after its download returns on another thread, hence
    // the wait; peek leaves the intent queued for the next line to take.
    waitFor { shadowOf(app).peekNextStartedActivity() != null }
    return shadowOf(app).nextStartedActivity
}

private fun AppTest.openHome(intent: Intent = homeIntent()): HomeIndex {
    val home = start<HomeIndex>(intent)
    // The home page is loaded after setup, so links are only tapped once the WebView has a URL.
    waitFor { shadowOf(home.binding.webview).lastLoadedUrl != null }
    return home
}

/** The home page opens the animals (in scratch mode when [watercolor]). */
private fun AppTest.openAnimals(watercolor: Boolean = false): ActivityController<CategoriesActivity> {
    val web = openHome().binding.webview
    // The toggle must come before the category tap: the watercolor setting it writes decides which
    // screen a word opens later, CrayonColoringActivity in CrayonTest.
    web.tap(if (watercolor) "action/togglechecked" else "action/toggleunchecked")
    web.tap("game/animals")
    // The intent started by the home page goes to a real CategoriesActivity, so the category gets
    // the same extras as it would in the app.
    return Robolectric.buildActivity(CategoriesActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}

/** A tap on a word of the category page (one tap per resume); returns the screen it starts. */
private fun AppTest.tapWord(category: ActivityController<CategoriesActivity>, word: String): Intent {
    // Without this pause and resume, a second word tap on the same controller would start nothing,
    // and nextStartedActivity would be null.
    category.pause().resume()
    category.get().binding.webview.tap("game/animals/$word")
    return shadowOf(app).nextStartedActivity
}

/** Colours the picture shown with [strokes] and presses Done; returns the row then saved under [saveId]. */
private fun AppTest.colourAndSave(web: WebView, strokes: String, saveId: String): ColorSaveData {
    // The strokes are URL-encoded into the link path, because JSON brackets, quotes and commas
    // cannot stand raw in a URL; for example, [1] becomes %5B1%5D.
    web.tap("action/save-progress/" + URLEncoder.encode(strokes, "UTF-8"))
    // Robolectric's WebView has no engine to take its frame from the layout: give it the measured size.
    waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); web.measuredHeight > 0 }
    web.right = web.measuredWidth
    web.bottom = web.measuredHeight
    // takescreenshot is what writes the row; save-progress only hands over the strokes, as the
    // empty saveJson that ColorBookTest gets from a screenshot alone shows.
    web.tap("takescreenshot")
    val dao = ColorApp.appDb.colorSaveDataDao()
    // The row is written on another thread. Waiting for the matching saveJson, rather than for any
    // row, skips an older row with the same id.
    waitFor { dao.getSavedBySaveId(saveId).any { it.saveJson == strokes } }
    // single() asserts that a save replaces the earlier row for its id instead of adding a second
    // one.
    return dao.getSavedBySaveId(saveId).single()
}

/**
 * Home screen: the page URL and the settings links, purchase, the premium splash and the asset
 * paths.
 */
class HomeTest : AppTest() {
    @Test
    fun homeLoadsPageHandsSettingsAndHandlesActionLinks() {
        val home = openHome()
        val web = home.binding.webview
        // The URL carries the state the page needs: isPremium=0 while unpaid and the English
        // language code; the trailing & shows that more parameters follow.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(getWebPage()["home"] + "?isPremium=0&lang=en&"))
        web.tap("action/togglechecked")
        assertEquals("1", ColorApp.appPref.settings.watercolorMode)
        web.finishPage()
        // After a reload the page gets the stored watercolor mode back through toggleValueRestore,
        // 1 after togglechecked.
        assertEquals("toggleValueRestore(1);", web.lastJs)
        web.tap("action/toggleunchecked")
        assertEquals("0", ColorApp.appPref.settings.watercolorMode)
        @Suppress("DEPRECATION") // the only overload that WebViews before API 24 call
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://webgame-host.example/coloringbook/action/mute-audio")
        assertEquals("off", ColorApp.appPref.settings.music)
        web.tap("action/unmute-audio")
        assertEquals("on", ColorApp.appPref.settings.music)

        // Taps a link and asserts that the started activity is the given screen, returning its
        // intent for further checks.
        fun tapOpens(path: String, screen: Class<*>) = web.tap(path).let { shadowOf(app).nextStartedActivity.apply { assertOpens(screen) } }
        assertTrue(tapOpens("action/restore-purchases", ColorPurchaseActivity::class.java).getBooleanExtra("restore", false))
        tapOpens("action/open-gallery", ColorGalleryActivity::class.java)
        assertTrue(tapOpens("action/change-language", LanguageActivity::class.java).getBooleanExtra("fromSettings", false))
        assertEquals("privacy", tapOpens("action/open-privacy-policy", PrivacyTermsActivity::class.java).getStringExtra("type"))
        web.tap("game/planets")
        // Unlike animals below, a tap on the planets link starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
        val category = tapOpens("game/animals", CategoriesActivity::class.java)
        assertEquals("animals", category.getStringExtra("category"))
        // The category gets the same dataArguments that the home got from FirstHome. Opening it
        // stores that category's data in the preferences: the name Animals and three words.
        assertEquals(home.intent.getStringExtra("dataArguments"), category.getStringExtra("dataArguments"))
        assertEquals("Animals", ColorApp.appPref.colorMainData.name)
        assertEquals(listOf("Bird", "Cat", "Fish"), ColorApp.appPref.colorMainData.words.map { it.name })

        val alarm = Calendar.getInstance().apply {
            timeInMillis = shadowOf(home.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!.triggerAtMs }
        // The home schedules an alarm whose trigger must fall at 17:10 local time, compared as
        // minutes since midnight: 17 × 60 + 10 = 1030.
        assertEquals(17 * 60 + 10, alarm.get(Calendar.HOUR_OF_DAY) * 60 + alarm.get(Calendar.MINUTE))

        // Back does not leave at once: it shows an exit dialog, and only that dialog's exit button
        // finishes the activity.
        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertEquals(home.getString(R.string.do_you_want_to_exit), exit.text(R.id.alertText))
        exit.click(R.id.btnExit)
        assertTrue(home.isFinishing)
    }

    @Test
    fun homeOfflineShowsNoInternetUntilRetryOnline() {
        val intent = homeIntent()
        // The intent is taken while online, because homeIntent needs FirstHome's download; only
        // the home itself starts offline.
        val online = goOffline()
        val web = start<HomeIndex>(intent).binding.webview
        val dialog = ShadowDialog.getLatestDialog()
        // While offline, Retry keeps the dialog open and loads no page.
        dialog.click(R.id.btnRetry)
        idle()
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(web).lastLoadedUrl)
        online()
        dialog.click(R.id.btnRetry)
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(getWebPage()["home"]!!))
    }

    @Test
    fun purchaseMakesUserPremiumAndUnlocksHome() {
        // BillingStandIn offers the current in-app product at $4.99, given in micros as 4,990,000
        // with currency USD.
        BillingStandIn.addProduct("inapp", PremiumHelper.CURRENT_IAP, "Full version", "$4.99", 4_990_000, "USD")
        val home = openHome()
        // The buy link needs the product list that PurchasePref stores, so the test waits for the
        // billing query to fill it.
        waitFor { PurchasePref(app).purchaseProductsList.isNotEmpty() }
        // This is called before the buy tap, so the flow the tap launches ends in a purchase and
        // the premium flag gets set.
        BillingStandIn.purchaseNextFlow()
        home.binding.webview.tap("action/buy-item/" + PremiumHelper.CURRENT_IAP)
        waitFor { PurchasePref(app).isPremium }
        assertEquals(home.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast())
        // After buying, the app restarts itself through ProcessPhoenix, so the next started
        // activity is ProcessPhoenix's.
        shadowOf(app).nextStartedActivity.assertOpens(ProcessPhoenix::class.java)

        // A new home with the same intent reads the stored flag: isPremium=1 in the URL, and after
        // the page load it calls unlockCat with 'all'.
        val again = openHome(home.intent).binding.webview
        assertTrue(shadowOf(again).lastLoadedUrl.contains("?isPremium=1&"))
        again.finishPage()
        assertEquals("unlockCat(['all'])", again.lastJs)
    }

    @Test
    fun splashOfferShownOnEvenOpenAndBuysCategory() {
        // Counting one open ahead of the home's own makes this home the even open, the case in
        // which the test expects the splash.
        ColorApp.appPref.updateAppOpenCount()
        val home = openHome()
        home.binding.webview.finishPage()
        // The splash comes with a delay after the page load, so newDialog moves the clock on until
        // it shows.
        val splash = newDialog(null)
        assertEquals("Unlock every picture with Premium!", splash.text(R.id.tvPremiumText))
        splash.click(R.id.btnClickGetOffer)
        // Get offer hands the purchase to the page through buyCategory() and closes the splash.
        assertEquals("buyCategory();", home.binding.webview.lastJs)
        assertFalse(splash.isShowing)
    }

    @Test
    fun splashShownOnceUnlessUnlimited() {
        val home = openHome()
        val helper = PopupHelper(home, home.binding.webview)
        // The helper's preferences point at a file the test names itself, so it is this file that
        // records whether a splash was shown.
        helper.sharedPreferences = home.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        fun show(unlimited: String) = helper.showPremiumPopup(arrayListOf(PopupHelper.PremiumSplash(
            "Get", "http://premium-site.example/premium", "", "Offer", 0, "premium", unlimited)))
        show("false")
        val once = newDialog(null)
        once.dismiss()
        idle()
        show("false")
        // With unlimited "false", a second call shows nothing: even after two more seconds on the
        // clock, the latest dialog is still the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertSame(once, ShadowDialog.getLatestDialog())
        show("true")
        val unlimited = newDialog(once)
        unlimited.dismiss()
        idle()
        show("true")
        // With unlimited "true", each call shows a new dialog, even after the previous one was
        // dismissed.
        assertNotSame(unlimited, newDialog(unlimited))
    }

    @Test
    fun assetHelperPicksTheChildrenPagesForThisAppId() {
        for (page in listOf("home", "category", "game").map { getWebPage()[it]!! }) {
            assertTrue(page, page.startsWith("file:///android_asset/childrenbk/children_"))
            // Opening and closing each page checks that it exists in the assets; open throws if
            // the path is wrong.
            app.assets.open(page.removePrefix("file:///android_asset/")).close()
        }
        assertEquals("childrenbk/children/images/bg.png", getBgAssetFromFolder())
        app.assets.open(getBgAssetFromFolder()).close()
        assertTrue(app.assets.list(getImageAssetFolder())!!.contains("bg.png"))
    }
}

class CategoriesTest : AppTest() {
    @Test
    fun categoryPageGetsWordsAndSavedThumbsAndOpensColorBook() {
        // Animals is opened from the home first, so the app has stored that category's data for
        // word() to read.
        openHome().binding.webview.tap("game/animals")
        val intent = shadowOf(app).nextStartedActivity
        // The saved row goes in before the category starts, so its picture path is among the saved
        // data that the activity reads.
        ColorApp.appDb.colorSaveDataDao().save(ColorSaveData("animals_Cat", "animals", word("Cat").imageUrl, "[]", "file:///g/IMGC_1.png"))
        val category = start<CategoriesActivity>(intent)
        val web = category.binding.webview
        // The category URL has only the language, the category id and an iOS flag; it carries no
        // premium flag.
        assertEquals(getWebPage()["category"] + "?lang=en&catId=animals&iOS", shadowOf(web).lastLoadedUrl)
        waitFor { category.fetchJsonSavedData.isNotEmpty() }
        // The saved data becomes a JSON object mapping each getJsonKey key to the file path of the
        // saved picture.
        assertEquals("{\"animals_Cat\":\"file:///g/IMGC_1.png\"}", category.fetchJsonSavedData)
        web.finishPage()
        // Once the page has loaded, it gets the category's words as JSON through getData.
        assertEquals("getData(" + Gson().toJson(ColorApp.appPref.colorMainData.words) + ");", web.lastJs)
        web.tap("game/animals/Cat")
        val book = shadowOf(app).nextStartedActivity
        book.assertOpens(ColorBookActivity::class.java)
        assertEquals("Cat", book.getStringExtra("category"))
        assertEquals("animals", book.getStringExtra("categoryId"))
        // The book is given the chosen word's own JSON, not the category's arguments.
        assertEquals(Gson().toJson(word("Cat")), book.getStringExtra("dataArguments"))
    }

    @Test
    fun jsonKeyIsCategoryAndFileNameAsThePageBuildsIt() {
        // The activity is only built, not created, because these two methods need no lifecycle.
        val category = Robolectric.buildActivity(CategoriesActivity::class.java).get()
        fun key(catId: String, imageUrl: String) = category.getJsonKey(ColorSaveData("id", catId, imageUrl, "[]", ""))
        // The key is the catId, an underscore, then the URL's last path segment decoded, with the
        // extension cut and spaces turned into underscores: Big%20Cat%26Dog.png → Big Cat&Dog →
        // Big_Cat&Dog. Only the last dot is cut, so red apple.v2.png gives red_apple.v2.
        assertEquals("animals_Big_Cat&Dog", key("animals", "https://h/p/Big%20Cat%26Dog.png"))
        assertEquals("fruits_red_apple.v2", key("fruits", "https://h/p/red apple.v2.png"))
        // A name that is only an extension is left whole, and null stays null.
        assertEquals(".png", category.stripExtension(".png"))
        assertNull(category.stripExtension(null))
    }
}

class ColorBookTest : AppTest() {
    @Test
    fun colorBookSavesFinishedPictureSharesItAndRestoresProgress() {
        val intent = tapWord(openAnimals(), "Cat")
        val book = start<ColorBookActivity>(intent)
        val web = book.binding.webview
        // The game URL puts the word's name in catId and ends with an android flag.
        assertEquals(getWebPage()["game"] + "?lang=en&isPremium=0&catId=Cat&android", shadowOf(web).lastLoadedUrl)
        web.finishPage()
        val progress = "[{\"color\":\"#e53935\",\"points\":[[10,20],[30,40]]}]"
        // The strokes round-trip: stored as saveJson here, then handed back to the page through
        // fetchJsonFromLocal when the picture is opened again.
        val row = colourAndSave(web, progress, "animals_Cat")
        assertEquals(word("Cat").imageUrl, row.imageUrl)
        val picture = File(row.filePath.removePrefix("file://"))
        // The picture is saved in the app's external gallery folder, with a thumbnail of the same
        // name in its thumb subfolder.
        assertEquals(book.getExternalFilesDir("gallery"), picture.parentFile)
        assertTrue(picture.length() > 0)
        assertTrue(File(picture.parentFile, "thumb/" + picture.name).length() > 0)

        web.tap("sharescreenshot")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing goes through a chooser wrapping a send intent, whose stream URI comes from the
        // app's FileProvider authority.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(ColorApp.FILE_PROVIDER, shared.authority)

        val again = start<ColorBookActivity>(intent).binding.webview
        again.finishPage()
        waitFor { again.lastJs == "fetchJsonFromLocal($progress);" }
    }

    @Test
    fun nextAndPreviousWrapAroundTheWordListAndSaveEachPictureApart() {
        // The words come in the order Bird, Cat, Fish, so previous from Bird wraps round to Fish
        // and next from Fish wraps round to Bird.
        val category = openAnimals()
        fun load(name: String) = "loadNextImage(" + Gson().toJson(word(name)) + ");"
        val first = start<ColorBookActivity>(tapWord(category, "Bird"))
        val web = first.binding.webview
        colourAndSave(web, "[1]", "animals_Bird")
        web.tap("get-previous")
        // Switching stays in the same activity and sends the new word to the page through
        // loadNextImage; later saves go under the new word's id.
        assertEquals(load("Fish"), web.lastJs)
        colourAndSave(web, "[2]", "animals_Fish")
        web.tap("get-next")
        assertEquals(load("Bird"), web.lastJs)
        web.tap("get-next")
        assertEquals(load("Cat"), web.lastJs)
        web.tap("takescreenshot")
        waitFor { ColorApp.appDb.colorSaveDataDao().getSavedBySaveId("animals_Cat").isNotEmpty() }
        // A screenshot with no progress link before it saves a row with an empty saveJson; the
        // save of [3] then replaces that row.
        assertEquals("", ColorApp.appDb.colorSaveDataDao().getSavedBySaveId("animals_Cat").single().saveJson)
        colourAndSave(web, "[3]", "animals_Cat")
        // Saving Cat left Bird's row as it was.
        assertEquals("[1]", ColorApp.appDb.colorSaveDataDao().getSavedBySaveId("animals_Bird").single().saveJson)
        assertFalse(first.isFinishing)
        // Each word, opened again in a new book, gets its own strokes back.
        for ((name, strokes) in listOf("Bird" to "[1]", "Fish" to "[2]", "Cat" to "[3]")) {
            val again = start<ColorBookActivity>(tapWord(category, name)).binding.webview
            again.finishPage()
            waitFor { again.lastJs == "fetchJsonFromLocal($strokes);" }
        }

        val last = start<ColorBookActivity>(tapWord(category, "Fish")).binding.webview
        last.tap("get-next")
        assertEquals(load("Bird"), last.lastJs)
        last.tap("get-previous")
        assertEquals(load("Fish"), last.lastJs)
        // load-next reloads the game page for the word after the current one: after next and then
        // previous land back on Fish, the URL is for Bird.
        last.tap("load-next")
        assertTrue(shadowOf(last).lastLoadedUrl.endsWith("&catId=Bird&android"))
    }

    @Test
    fun buyItemShowsPriceAndBackAsksBeforeLeaving() {
        BillingStandIn.addProduct("inapp", PremiumHelper.CURRENT_IAP, "Full version", "$4.99", 4_990_000, "USD")
        val book = start<ColorBookActivity>(tapWord(openAnimals(), "Cat"))
        waitFor { PurchasePref(app).purchaseProductsList.isNotEmpty() }
        // A buy link for a category shows a confirmation dialog quoting the stored product price;
        // Later just closes it.
        book.binding.webview.tap("action/buy-item/animals")
        val buy = ShadowDialog.getLatestDialog()
        assertEquals(book.getString(R.string.do_you_want_to_purchase_this_pack_for) + " $4.99?", buy.text(R.id.purchaseText))
        buy.click(R.id.laterBtn)
        assertFalse(buy.isShowing)
        book.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertEquals(book.getString(R.string.do_you_want_to_exit_color), exit.text(R.id.alertText))
        exit.click(R.id.btnExit)
        assertTrue(book.isFinishing)
    }
}

class CrayonTest : AppTest() {
    private fun View.touch(action: Int, x: Float, y: Float) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun scratchingUncoversThePictureSavesAndSharesItAndOpensTheNext() {
        val intent = tapWord(openAnimals(watercolor = true), "Cat")
        intent.assertOpens(CrayonColoringActivity::class.java)
        val crayon = start<CrayonColoringActivity>(intent)
        val card = crayon.binding.scratchCard
        // The picture loads on another thread, and the loading layer hides once it is ready.
        waitFor { crayon.binding.loadingLayout.visibility == View.GONE }
        assertEquals(120 + 120 * 45 / 100, card.layoutParams.height) // the 120 px picture, enlarged below 600 px
        // Layout after the size change runs on the main looper, so the clock is moved on until the
        // card has a width.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); card.width > 0 }
        card.touch(MotionEvent.ACTION_DOWN, card.width / 2f, card.height / 2f)
        // One touch uncovers only part of the card, so the progress is a percentage strictly
        // between 0 and 100.
        val percent = crayon.binding.tvPaintProgress.text.toString().removeSuffix("%").toInt()
        assertTrue("$percent", percent in 1..99)
        // The moves sweep every 60 px from the top to past the bottom, each across the full width,
        // so the whole picture gets uncovered; the extra 60 px covers the last band.
        for (y in 0..card.height + 60 step 60) {
            card.touch(MotionEvent.ACTION_MOVE, 0f, y.toFloat())
            card.touch(MotionEvent.ACTION_MOVE, card.width.toFloat(), y.toFloat())
        }
        card.touch(MotionEvent.ACTION_UP, 0f, 0f)
        idle()
        // Once the whole card is uncovered, release shows Done and the share button, and saves the
        // picture as IMGC_ and digits, .png, with a thumbnail.
        assertEquals("Done", crayon.binding.tvPaintProgress.text.toString())
        assertEquals(View.VISIBLE, crayon.binding.clickShare.visibility)
        val picture = crayon.getExternalFilesDir("gallery")!!.listFiles { f -> f.isFile }!!.single()
        assertTrue(picture.name, picture.name.matches(Regex("IMGC_\\d+\\.png")) && picture.length() > 0)
        assertTrue(File(picture.parentFile, "thumb/" + picture.name).length() > 0)
        crayon.binding.clickShare.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(ColorApp.FILE_PROVIDER, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        val online = goOffline()
        // Next while offline shows the no-internet toast, hides the loading layer and starts
        // nothing.
        crayon.binding.clickGoNext.performClick()
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, crayon.binding.loadingLayout.visibility)
        assertNull(shadowOf(app).nextStartedActivity)
        online()
        crayon.binding.clickGoNext.performClick()
        // Back online, Next opens the word after Cat, which is Fish, in a new crayon screen and
        // finishes this one.
        val next = shadowOf(app).nextStartedActivity
        next.assertOpens(CrayonColoringActivity::class.java)
        assertEquals("Fish", next.getStringExtra("category"))
        assertEquals(Gson().toJson(word("Fish")), next.getStringExtra("dataArguments"))
        assertTrue(crayon.isFinishing)
    }

    @Test
    fun offlineRetriesUntilOnlineAndBackAsksBeforeLeaving() {
        val intent = tapWord(openAnimals(watercolor = true), "Cat")
        val online = goOffline()
        val crayon = start<CrayonColoringActivity>(intent)
        // Starting offline shows a no-internet dialog at once; Retry closes it only once the
        // network is back, and then the picture loads.
        val offline = ShadowDialog.getLatestDialog()
        offline.click(R.id.btnRetry)
        assertTrue(offline.isShowing)
        online()
        offline.click(R.id.btnRetry)
        assertFalse(offline.isShowing)
        waitFor { crayon.binding.loadingLayout.visibility == View.GONE }
        // As in the other screens, Back asks first, and only the exit button finishes the
        // activity.
        crayon.onBackPressed()
        ShadowDialog.getLatestDialog().click(R.id.btnExit)
        assertTrue(crayon.isFinishing)
    }
}
