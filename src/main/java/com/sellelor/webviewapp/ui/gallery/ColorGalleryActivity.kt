/*
 * Lists the images saved in the app's external "gallery" folder and shows them in a flexbox-backed
 * RecyclerView. A loading overlay stays up until the list is ready, and an empty-state layout
 * appears when there are no images. onCreate applies the locale, fullscreen flags, background and
 * per-package theme, then calls getfiles. getfiles launches a coroutine that filters and sorts the
 * files newest first, then passes them to showColorFiles. When an activity started through
 * activityResultLauncher returns RESULT_OK with an "action" extra equal to IMAGE_DELETED, the
 * activity shows a toast and lists the folder again.
 */
package com.sellelor.webviewapp.ui.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivityColorGalleryBinding
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.setBackgroundFromAssets
import com.sellelor.webviewapp.utils.toast
import com.sellelor.webviewapp.utils.vibrate

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ColorGalleryActivity : AppCompatActivity() {

    companion object{
        /**
         * Value the result callback compares with the "action" extra; only an exact match triggers
         * the toast and a reload.
         */
        val IMAGE_DELETED = "IMAGE_DELETED"
    }

    lateinit var binding: ActivityColorGalleryBinding
    /**
     * Registered inside onCreate, because AndroidX requires registerForActivityResult to be called
     * before the activity reaches STARTED.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the locale code from saved preferences, so resources loaded
        // through this context use the chosen language.
        val context = ContextUtils.updateLocale(newBase, ColorApp.appPref.currentLanguage.code)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the same locale to the activity itself after creation.
        ContextUtils.updateLocale(this, ColorApp.appPref.currentLanguage.code)

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        hideSystemUI(this.window.decorView)

        binding = ActivityColorGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.setBackgroundFromAssets(this.applicationContext)

        ///////  Show loading animation until all images is loaded
        showLoading(true)
        // Starts listing only after showLoading(true) has made the overlay visible; the overlay is
        // hidden later in showColorFiles or showNoDataLayout.
        getfiles()


        // UPDATE THEME
        updateTheme()

        binding.imgGoBack.setOnClickListener {
            vibrate(this)
            finish()
        }

        // The callback runs on the main thread when the launched activity finishes; results other
        // than RESULT_OK are ignored.
        activityResultLauncher = this.registerForActivityResult(

            // on below line we are specifying the contract and callback.
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // in this callback we are checking if the result is ok or not.
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                val action = intent?.getStringExtra("action")
                if (action != null) {
                    // A null extra or any other action string leaves the current list untouched.
                    if (action == IMAGE_DELETED) {
                        toast(this@ColorGalleryActivity, getString(R.string.image_deleted))

                        // Lists the folder again and installs a new adapter, so the deleted file
                        // drops out of the grid.
                        getfiles()
                    }
                }
            }
        }
    }

    fun updateTheme() {
        // Chooses drawables by application package name, and a package not listed keeps the
        // layout's defaults; "jigsaw.games.puzzles" swaps only the back arrow.
        when (packageName) {
                "toddlers.apps.book.coloring"->{
                    binding.apply {
                        imgArrowBack.setImageResource(R.drawable.ic_go_back_02)
                        layoutEmptyBoxArea.setBackgroundResource(R.drawable.ic_empty_gal_box_02)
                        layoutEmptyMsgHolder.setBackgroundResource(R.drawable.ic_empty_msg_bar)
                    }
                }
               "animals.book.kids.coloring"->{
                   binding.apply {
                       imgArrowBack.setImageResource(R.drawable.ic_go_back_03)
                       layoutEmptyBoxArea.setBackgroundResource(R.drawable.ic_empty_gal_box_03)
                       layoutEmptyMsgHolder.setBackgroundResource(R.drawable.ic_empty_msg_bar_03)
                   }
               }
               "jigsaw.games.puzzles"->{
                   binding.apply {
                       imgArrowBack.setImageResource(R.drawable.ic_go_back_04)
                   }
               }
               "coloring.book.apps.kids"->{
                   binding.apply {
                       imgArrowBack.setImageResource(R.drawable.ic_go_back)
                       layoutEmptyBoxArea.setBackgroundResource(R.drawable.ic_empty_gal_box)
                       layoutEmptyMsgHolder.setBackgroundResource(R.drawable.ic_empty_msg_bar)
                   }
               }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * true shows the overlay with the loading_gallery text; false hides both the overlay and its
     * message.
     */
    internal fun showLoading(stat: Boolean) {
        if (stat) {
            binding.loadingLayout.root.visibility = View.VISIBLE
            binding.loadingLayout.loadingMsg.visibility = View.VISIBLE
            binding.loadingLayout.loadingMsg.text = getString(R.string.loading_gallery)
        } else {
            binding.loadingLayout.root.visibility = View.GONE
            binding.loadingLayout.loadingMsg.visibility = View.GONE
        }
    }

    /**
     * true hides both the loading overlay and the list; false shows the list but leaves the
     * overlay for showColorFiles to hide.
     */
    fun showNoDataLayout(stat: Boolean) {
        if (stat) {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.loadingLayout.root.visibility = View.GONE
            binding.rcViewGallery.visibility = View.GONE
        } else {
            binding.noDataLayout.visibility = View.GONE
            binding.rcViewGallery.visibility = View.VISIBLE
        }
    }

    fun getfiles() {
        try {
            val filesList = ArrayList<File>()

            // The "gallery" subfolder of app-specific external storage; if it does not exist,
            // nothing is listed.
            val colorbookFolder: File = File(getExternalFilesDir("gallery"), "")

            if (colorbookFolder.exists()) {
                // MainScope uses the main dispatcher, so this coroutine and the listing inside it
                // run on the main thread.
                MainScope().launch {
                    loadColorFiles(colorbookFolder, filesList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("asflkjsdlf", e.message.toString())
        }
    }

    private suspend fun loadColorFiles(colorbookFolder: File, filesList: ArrayList<File>) {
        // Matches extensions case-sensitively: "a.png" is kept, while "a.PNG" and "a.webp" are
        // skipped.
        val files = colorbookFolder.listFiles { dir: File?, name: String ->
            name.endsWith(".jpg")
                    || name.endsWith(".jpeg")
                    || name.endsWith(".png")
        }!!

        for (file in files) {
            filesList.add(file)
        }
        // Newest first: a file modified at time 2000 comes before one modified at 1000.
        filesList.sortByDescending { it.lastModified() }

        // Views are touched in showColorFiles, so it runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            showColorFiles(filesList)
        }
    }

    private fun showColorFiles(filesList: ArrayList<File>) {

        // An empty list shows the no-data layout, which also hides the loading overlay.
        if (filesList.isEmpty()) {
            Log.e("sdkhjsd", "empty")
            showNoDataLayout(true)
        } else {
            showNoDataLayout(false)
            Log.e("sdkhjsd", "not empty ->${filesList.size}")
        }

        if (filesList.isNotEmpty()) {

            // Instantiate the Flexbox layout manager
            val flexboxLayoutManager: FlexboxLayoutManager = FlexboxLayoutManager(this.applicationContext)

            // Set flex direction
            flexboxLayoutManager.flexDirection = FlexDirection.COLUMN

            // Set justify content
            flexboxLayoutManager.justifyContent = JustifyContent.SPACE_EVENLY


            // The click callback ignores both of its arguments.
            val galleryAdapter = CGalleryAdapter(filesList) { _, _ -> }

            binding.rcViewGallery.layoutManager = flexboxLayoutManager
            binding.rcViewGallery.adapter = galleryAdapter

            // Reached only with a non-empty list; the empty case already hid the overlay through
            // showNoDataLayout(true).
            showLoading(false)
        }
    }

}
