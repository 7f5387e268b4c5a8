package com.sellelor.webviewapp

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.android.billingclient.api.BillingStandIn
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.repo.dbRoom.AppDatabase
import contentserver.ContentServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the tests share: the content server stand-in for the app's servers, the manifest's content
 * providers (Android creates them when the app starts, Robolectric does not), a database of this
 * test's own, and the billing stand-in back to unpaid. FileProvider caches its roots in a static
 * map, and every Robolectric test has a files folder of its own: the cache is dropped.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * There is one server process per test class, shared by all of that class's tests.
         */
        private var server: Process? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ContentServer.launch()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.destroy()
            // Waiting for the process to exit keeps it from overlapping the next class's server.
            server?.waitFor()
        }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startHost() {
        // Every test starts with no purchases and no products.
        BillingStandIn.reset()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        // The old instance is dropped so the database is built again for this test's application.
        AppDatabase.destroyDataBase()
        ColorApp.appDb = AppDatabase.getAppDataBase(app)!!
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds: the servers answer on other threads. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        // The multiplication is done in Long.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // One last idle and check counts a result that arrived during the final sleep.
        idle()
        assertTrue("timed out waiting", done())
    }
}

/** A tap on a page link, handed to the WebView's client as the WebView hands it. */
fun WebView.follow(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    // The tap is reported as a top-level, user-made GET with no redirect.
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
})
