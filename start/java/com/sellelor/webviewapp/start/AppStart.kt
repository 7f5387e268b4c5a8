/*
 * Launches the app under Robolectric outside the normal test run. start() runs the content server
 * and creates the manifest's providers. It then follows a chain of screens: it sets up the
 * launcher activity, waits with waitForStill until its described views settle, prints and draws it
 * with show, and moves on to whatever that screen started. describe's text serves both the
 * stillness check and the printout.
 */
package com.sellelor.webviewapp.start

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part of starting the app (`mvn -B -q test -Pstart`, not a test): the content server
 * stand-in, the launcher activity the manifest names, the manifest's content providers; prints each
 * screen once it stops changing, saves its picture in target/start/, and does the same for each
 * activity the app starts from there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        // Started before any provider or activity so their requests find it; the finally block
        // stops it and waits for it even when a screen throws.
        val server = ContentServer.launch()
        try {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
            // create(provider) attaches the manifest's ProviderInfo, registers its authority and
            // runs onCreate, before the first screen queries it.
            for (provider in info.providers) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
            }
            var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            var shown = 0
            // shown++ compares the old count, so passes run with 0 to 9, handling at most ten
            // screens; a null intent, meaning nothing was started, ends the chain earlier.
            while (intent != null && shown++ < 10) {
                // The launcher intent names no component, so it is resolved through the package
                // manager; !! fails if no activity matches.
                val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
                if (name == "com.jakewharton.processphoenix.ProcessPhoenix") {
                    println("== $name (skipped: it ends the JVM)")
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
                    waitForStill(activity)
                    show(activity)
                }
                intent = shadowOf(app).nextStartedActivity
            }
        } finally {
            server.destroy()
            server.waitFor()
        }
    }

    /** Runs the main looper until the screen stays the same for 3 s (the servers answer on other threads), 30 s at most. */
    private fun waitForStill(activity: Activity) {
        val end = System.currentTimeMillis() + 30_000
        var last = ""
        var since = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - since < 3_000) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = describe(activity.window.decorView) + dialog()?.let { describe(it.window!!.decorView) }
            if (now != last) {
                last = now
                since = System.currentTimeMillis()
            }
            // Each pass idles the main looper and then sleeps 50 ms, so a still screen is
            // confirmed after about 60 passes.
            Thread.sleep(50)
        }
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}" + if (activity.isFinishing) " (finishing)" else "")
        print(describe(activity.window.decorView))
        dialog()?.let { print("dialog:\n" + describe(it.window!!.decorView, "  ")) }
        val root = activity.window.decorView
        // Bitmap.createBitmap throws for a zero width or height, so a screen whose decor view has
        // no size gets text only.
        if (root.width == 0 || root.height == 0) return
        // Any drawing failure, an Error included, is printed, and the run goes on to the next
        // screen.
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            dialog()?.window?.decorView?.let {
                // Centres the dialog over the screen; for example, a 1080×1920 screen and an
                // 800×600 dialog give an offset of (140, 660).
                canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
                it.draw(canvas)
            }
            val file = File("target/start/${activity.javaClass.simpleName}.png")
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("picture: $file")
        } catch (e: Throwable) {
            println("picture: not drawn ($e)")
        }
    }

    /** The shown texts, list items and WebView URLs under [view], one a line. */
    private fun describe(view: View, indent: String = ""): String {
        if (!view.isShown) return ""
        // Order matters: WebView and RecyclerView are ViewGroups and Button is a TextView, so the
        // specific cases come first. A list item joins its own lines' texts after their labels;
        // for example, "text: Cat" and "text: 3" become "item: Cat, 3".
        return when (view) {
            is WebView -> "${indent}web page: ${shadowOf(view).lastLoadedUrl}\n"
            is TextView -> if (view.text.isNullOrBlank()) "" else "$indent${if (view is android.widget.Button) "button" else "text"}: ${view.text}\n"
            is RecyclerView -> "${indent}list of ${view.adapter?.itemCount ?: 0}:\n" +
                (0 until view.childCount).joinToString("") { "$indent  item: " + describe(view.getChildAt(it)).lines().filter { it.isNotEmpty() }.joinToString(", ") { it.substringAfter(": ") } + "\n" }
            is ViewGroup -> (0 until view.childCount).joinToString("") { describe(view.getChildAt(it), indent) }
            else -> ""
        }
    }
}
