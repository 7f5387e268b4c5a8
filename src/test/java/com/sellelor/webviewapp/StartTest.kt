/*
 * Checks what app start-up leaves in place: the package name ColorApp reports, the file-provider
 * authority used to share images, the refresh service it starts, and a looping background player
 * that is paused once the last screen stops.
 */
package com.sellelor.webviewapp

import android.content.Intent
import androidx.core.content.FileProvider
import com.google.android.exoplayer2.Player
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.service.BgColorService
import com.sellelor.webviewapp.ui.PrivacyTermsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class StartTest : AppTest() {
    @Test
    fun appStartSetsUpTheAppAndStartsTheRefreshService() {
        assertEquals("coloring.book.apps.kids", ColorApp.packageNameX)
        // getUriForFile throws IllegalArgumentException when no configured root covers the file,
        // so this also checks that images under the cache directory can be shared.
        val shared = FileProvider.getUriForFile(app, ColorApp.FILE_PROVIDER, File(app.cacheDir, "images/shot.png"))
        assertEquals("coloring.book.apps.kids.fileprovider", shared.authority)
        assertEquals(BgColorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // the background player waits to play; the lifecycle tracking pauses it once no screen is left
        assertEquals(Player.REPEAT_MODE_ONE, ColorApp.player.repeatMode)
        assertTrue(ColorApp.player.playWhenReady)
        val intent = Intent(app, PrivacyTermsActivity::class.java).putExtra("type", "terms")
        Robolectric.buildActivity(PrivacyTermsActivity::class.java, intent).setup().pause().stop()
        assertFalse(ColorApp.player.playWhenReady)
    }
}
