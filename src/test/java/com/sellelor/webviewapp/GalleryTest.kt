/*
 * Checks the saved-pictures gallery and its single-picture viewer under Robolectric, using real
 * PNG files written into the app's external gallery folder. savePicture creates each file and sets
 * its modification time, and openGallery builds the gallery and idles until its list is filled.
 * tapFirst lays out the grid and clicks its first item. The viewer is built from the intent the
 * gallery started for a result. In the delete test the viewer's result is passed back to the
 * gallery by hand, so that the gallery's reload can be checked.
 */
package com.sellelor.webviewapp

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import com.sellelor.webviewapp.ui.gallery.CGalleryAdapter
import com.sellelor.webviewapp.ui.gallery.ColorGalleryActivity
import com.sellelor.webviewapp.ui.gallery.SingleImageViewer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class GalleryTest : AppTest() {
    /** A saved picture as ColorBookActivity names it, saved at [time]. */
    private fun savePicture(time: Long): File {
        // The file name and the last-modified time carry the same value, so either one puts the
        // pictures in the same order.
        val file = File(app.getExternalFilesDir("gallery"), "IMGC_$time.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.setLastModified(time)
        return file
    }

    private fun openGallery() = Robolectric.buildActivity(ColorGalleryActivity::class.java).setup().also { idle() }.get()

    /** Taps the grid's first picture and returns the viewer intent the gallery started. */
    private fun tapFirst(gallery: ColorGalleryActivity): Intent {
        val grid = gallery.binding.rcViewGallery
        // Robolectric draws nothing on its own, so the grid is measured and laid out at 1080x1920
        // to make it bind view holders. Without this, findViewHolderForAdapterPosition(0) returns
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return shadowOf(gallery).nextStartedActivityForResult.intent
    }

    @Test
    fun gallery_showsEmptyStateThenListsNewestFirstAndOpensViewer() {
        val empty = openGallery()
        assertEquals(View.VISIBLE, empty.binding.noDataLayout.visibility)
        assertEquals(View.GONE, empty.binding.loadingLayout.root.visibility)

        // The times 2e12, 3e12 and 1e12 are written out of order, so newest first gives saved[1],
        // saved[0], saved[2].
        val saved = listOf(2, 3, 1).map { savePicture(it * 1_000_000_000_000) }
        val gallery = openGallery()
        assertEquals(View.GONE, gallery.binding.noDataLayout.visibility)
        assertEquals(listOf(saved[1], saved[0], saved[2]), (gallery.binding.rcViewGallery.adapter as CGalleryAdapter).files)
        val open = tapFirst(gallery)
        assertEquals(SingleImageViewer::class.java.name, open.component!!.className)
        assertEquals(saved[1], open.getSerializableExtra("file"))
    }

    @Test
    fun viewer_showsAndSharesPictureThroughFileProvider() {
        val file = savePicture(1_000_000_000_000)
        val viewer = Robolectric.buildActivity(SingleImageViewer::class.java,
            Intent(app, SingleImageViewer::class.java).putExtra("file", file)).setup().get()
        assertNotNull(viewer.binding.imgView.drawable)
        viewer.binding.imgShare.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The share goes through a content URI of this FileProvider authority, with the file under
        // the gallery path, not through a file URI.
        assertEquals("coloring.book.apps.kids.fileprovider", uri.authority)
        assertEquals("/gallery/${file.name}", uri.path)
    }

    @Test
    fun galleryReloadsAfterViewerDeletesPicture() {
        val newer = savePicture(2_000_000_000_000)
        savePicture(1_000_000_000_000)
        val gallery = openGallery()
        val open = tapFirst(gallery)
        val viewer = Robolectric.buildActivity(SingleImageViewer::class.java, open).setup().get()
        viewer.binding.imgDelete.performClick()
        // btnExit in the confirm dialog is the button that carries out the delete.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnExit).performClick()
        idle()
        assertFalse(newer.exists())
        assertTrue(viewer.isFinishing)
        // Robolectric does not pass results between activities that were built separately, so the
        // viewer's result code and data are handed to the gallery here.
        shadowOf(gallery).receiveResult(open, shadowOf(viewer).resultCode, shadowOf(viewer).resultIntent)
        idle()
        assertEquals(app.getString(R.string.image_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(1, gallery.binding.rcViewGallery.adapter!!.itemCount)
    }
}
