/*
 * Runs a scratch-to-color game: a grayscale copy of a downloaded picture is laid over the colored
 * original, and scratching it away reveals the color. onCreate reads the picture's ColWord from
 * JSON intent extras and wires the listeners. It then loads the image through initColoringGame
 * when online, or opens a retry dialog when not. Scratch progress updates a percentage label and
 * vibrates; the first completion plays confetti, captures the board into currentBitmap, saves it
 * with a thumbnail, and reveals the share and next buttons. share reads currentBitmap, which is
 * assigned only in setFinishedView, and goNext relaunches this activity with the next entry of the
 * shared word list.
 */
package com.sellelor.webviewapp.ui.watercoloring

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivityCrayonColoringBinding
import com.sellelor.webviewapp.models.ColWord
import com.sellelor.webviewapp.utils.animateBounce
import com.sellelor.webviewapp.utils.isOnline
import com.sellelor.webviewapp.utils.setBackgroundFromAssets
import com.sellelor.webviewapp.utils.toast

import dev.skymansandy.scratchcardlayout.listener.ScratchListener
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter

class CrayonColoringActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other member touches a view, so every method here depends on
     * onCreate having run first.
     */
    lateinit var binding: ActivityCrayonColoringBinding

    var coloredImageUrl = ""
    var unColoredImageUrl = ""

    /**
     * Parsed from dataArguments; its coloredUrl is the only picture this screen loads.
     */
    lateinit var imageData: ColWord

    /**
     * Assigned only in setFinishedView; reading it earlier throws
     * UninitializedPropertyAccessException, which is why share must run only after completion.
     */
    lateinit var currentBitmap: Bitmap
    var finalHeight = 0
    var finalWidth = 0

    /**
     * JSON of the current ColWord; goNext replaces it with the next entry's JSON before passing it
     * to the relaunched activity.
     */
    var dataArguments = ""
    /**
     * Name of the current word; goNext looks it up by name in the shared list to find the
     * following entry.
     */
    var category = ""

    var bear = "https://t3.ftcdn.net/jpg/02/45/43/32/360_F_245433205_XErkUPGuk9xkzHVjA5Rd1GdAoZSCqkHD.jpg"

    /**
     * Guards onScratchComplete so the confetti, screenshot and save run once, even if the scratch
     * library reports completion more than once.
     */
    var isScratchComplete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCrayonColoringBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The scratch card stays invisible behind the loader until the Glide result is sized and
        // showLoading(false) runs.
        showLoading(true)

        // Both extras are required: getStringExtra returns null when an extra is missing, and the
        // !! then throws.
        dataArguments = intent.getStringExtra("dataArguments")!!
        category = intent.getStringExtra("category")!!

        imageData = Gson().fromJson(dataArguments, ColWord::class.java)
        binding.root.setBackgroundFromAssets(applicationContext)
        Log.e("sdlgksjdg", imageData.coloredUrl.toString())

        // Sets the brush width, in dip, that each touch clears from the scratch layer.
        binding.scratchCard.setScratchWidthDip(80f)
        // Listeners are wired before any image loads, so the first progress callback already has a
        // handler.
        initViews()

        // When offline, nothing loads here; the dialog's retry button calls initColoringGame once
        // isOnline reports a connection.
        if (isOnline(this)){
            initColoringGame()
        }else{
            showNoInternet()
        }

    }


    /**
     * Restores the full scratch layer and sets the label back to zero.
     */
    fun resetGames(){
        binding.scratchCard.resetScratch()
        binding.tvPaintProgress.text = "0%"
    }

    /**
     * Glide decodes coloredUrl into a Bitmap. The original goes into imgColor as the bottom layer,
     * and a grayscale copy becomes the scratchable top layer. Both views get the same size so the
     * layers line up.
     */
    fun initColoringGame() {

        Glide.with(this)
            .asBitmap()
            .load(imageData.coloredUrl)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    binding.imgColor.setImageBitmap(resource)
                    MainScope().launch {
                        // The grayscale conversion walks the whole bitmap, so it runs on the
                        // Default dispatcher rather than the main thread.
                        withContext(Dispatchers.Default) {
                            // Grayscale copy is the layer that gets scratched away
                            val drawable: Drawable = BitmapDrawable(resources, toGrayscale(resource))
                            // Views may only be changed on the main thread, so the drawable is
                            // applied and the views are sized here.
                            withContext(Dispatchers.Main) {
                                Log.e("ldsjkf", "height ->" + drawable.intrinsicHeight)
                                Log.e("ldsjkf", "width ->" + drawable.intrinsicWidth)

                                binding.scratchCard.setScratchDrawable(drawable)

                                // Small images are enlarged by 45%
                                if (drawable.intrinsicHeight < 600) {
                                    binding.scratchCard.layoutParams.height = resource.height.toPercZoom()
                                    binding.scratchCard.layoutParams.width = resource.width.toPercZoom()

                                    binding.imgColor.layoutParams.height = resource.height.toPercZoom()
                                    binding.imgColor.layoutParams.width = resource.width.toPercZoom()
                                }
                                else {
                                    // At 600 pixels tall or more, both views take the bitmap's own
                                    // pixel size unchanged.
                                    binding.scratchCard.layoutParams.height = resource.height
                                    binding.scratchCard.layoutParams.width = resource.width

                                    binding.imgColor.layoutParams.height = resource.height
                                    binding.imgColor.layoutParams.width = resource.width
                                }

                                showLoading(false)
                            }
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    fun initViews() {
        // VibratorManager exists only from API 31 (S); older devices use the Vibrator system
        // service directly.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // Tapping the percentage area goes through onBackPressed, so it shows the same exit
        // confirmation as the back key.
        binding.layoutPercentage.setOnClickListener { onBackPressed() }
        binding.scratchCard.setScratchListener(object : ScratchListener {
            override fun onScratchStarted() {

                Log.e("dlkdsdksf", "onScratchStarted")

            }

            override fun onScratchProgress(
                scratchCardLayout: ScratchCardLayout,
                atLeastScratchedPercent: Int
            ) {
                Log.e("dlkdsjfdksf", "$atLeastScratchedPercent %")
                binding.tvPaintProgress.text = "$atLeastScratchedPercent%"
                Log.e("dlkdsdksf", "onScratchProgress")
                // Each progress callback starts a 100 ms vibration, so steady scratching keeps the
                // device buzzing until a touch-up or completion cancels it.
                vibrator.vibrate(100)
            }

            override fun onScratchComplete() {


                // Only the first completion takes effect; later calls skip straight to cancelling
                // the vibration.
                if (!isScratchComplete) {
                    isScratchComplete = true
                    confetti()

                    Log.e("dlkdsjfdksf", "onScratchComplete")
                    binding.tvPaintProgress.text = "Done"
                    binding.layoutPercentage.visibility = View.GONE
                    binding.clickGoHome.visibility = View.VISIBLE

                    // Launching on MainScope posts setFinishedView to the main thread, so the
                    // screenshot is taken after this callback returns and the label and button
                    // changes are in place.
                    MainScope().launch{
                        setFinishedView()
                    }
                }
                Log.e("dlkdsdksf", "onScratchComplete")
                vibrator.cancel()
            }
        })

        // Returning false leaves the event unconsumed, so the scratch layout still receives every
        // touch; this listener only stops the vibration when the finger lifts.
        binding.scratchCard.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    vibrator.cancel()
                }
                return false
            }
        })


        binding.clickGoHome.setOnClickListener {
            finish()
        }

        binding.clickGoNext.setOnClickListener { goNext() }

        binding.clickShare.setOnClickListener {
            animateBounce(it)
            // Shares the board captured at completion, not a fresh capture.
            share(currentBitmap)

        }

    }

    fun goNext(){
        // Offline, nothing changes: a message asks to try again.
        if (!isOnline(this)) {
            toast(this, getString(R.string.no_internet))
            return
        }
        showLoading(true)
        // The shared word list; the code below assumes it is non-empty, since clrData[0] throws on
        // an empty list.
        val clrData = ColorApp.appPref.colorMainData.words
        // The first entry is the fallback, used when category is the last name or is not found, so
        // navigation wraps around.
        val defItem = clrData[0].name
        val defJsonString = Gson().toJson(clrData[0])


        // The loop stops one short of the end so clrData[i + 1] is always in range. With names A,
        // B, C, category B launches C, while C matches nothing here and falls through to A.
        for (i in 0 until clrData.size - 1) {
            val nextIndex = i + 1
            if (clrData[i].name == category) {
                val jsonString = Gson().toJson(clrData[nextIndex])

                category =  clrData[nextIndex].name
                dataArguments = jsonString

                if (isOnline(this)) {
                    // Starts a fresh copy of this activity with the new extras and finishes the
                    // current one, so the back stack does not grow with each picture.
                    val intent = Intent(applicationContext, CrayonColoringActivity::class.java)
                    intent.putExtra("category", category)
                    intent.putExtra("dataArguments", dataArguments)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivity(intent)
                    finish()
                    return
                }

            }
        }
        category =  defItem
        dataArguments = defJsonString

        if (isOnline(this)) {
            val intent = Intent(applicationContext, CrayonColoringActivity::class.java)
            intent.putExtra("category", category)
            intent.putExtra("dataArguments", dataArguments)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()

        }




    }


    fun setFinishedView() {
        // Captures both layers as currently drawn, so the saved image shows what the player
        // revealed.
        currentBitmap = screenShot(binding.rootDrawBoard)
        saveImageToLocal(currentBitmap)
        binding.layoutPercentage.visibility = View.GONE
        binding.clickGoHome.visibility = View.VISIBLE
        binding.clickShare.visibility = View.VISIBLE
        binding.konfettiView.visibility = View.VISIBLE
        binding.clickGoNext.visibility = View.VISIBLE
        binding.imgBackArrow.visibility = View.GONE

    }


    /**
     * Hides the completion controls and the progress area together.
     */
    fun hideButtons() {
        binding.layoutPercentage.visibility = View.GONE
        binding.clickGoHome.visibility = View.GONE
        binding.clickShare.visibility = View.GONE
        binding.konfettiView.visibility = View.GONE
    }

    fun share(bitmap: Bitmap) {

        // The file name comes from the current time's Date text, so each share writes a new file.
        val name = "IMG_" + Calendar.getInstance().time
        var outputStream: FileOutputStream? = null
        val file = File(cacheDir, "images")

        try {
            file.mkdirs()
            // Files go under cacheDir/images; mkdirs creates that folder on first use and is a
            // no-op afterwards.
            outputStream = FileOutputStream("$file/$name.png")
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // This is the same cacheDir/images/<name>.png path that was written above.
        val fileWithinMyDir = File(file, "$name.png")
        // FileProvider turns the private cache file into a content URI that other apps can open
        // under a granted permission.
        val uri = FileProvider.getUriForFile(applicationContext, ColorApp.FILE_PROVIDER, fileWithinMyDir)
        Log.e("kjchkdjh", fileWithinMyDir.absolutePath)
        if (uri != null) {
            val message =
                "${getString(R.string.screenshot_share_message)}\n ${ColorApp.app_share_url}${packageName}"


            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // Grants read access to the receiving app; without it, the target app could not open
            // the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, contentResolver.getType(uri))
            intent.putExtra(Intent.EXTRA_TEXT, message)
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Wraps the send intent in a chooser, so the user picks the target app each time.
            startActivity(Intent.createChooser(intent, getString(R.string.choose_an_app)))
        }
    }

    fun showLoading(stat: Boolean) {
        if (stat) {
            binding.loadingLayout.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the scratch card's layout space while loading.
            binding.scratchCard.visibility = View.INVISIBLE
        } else {
            binding.loadingLayout.visibility = View.GONE
            binding.scratchCard.visibility = View.VISIBLE
        }
    }


    fun saveImageToLocal(bitmap: Bitmap) {

        // The name uses epoch milliseconds, so the full image and its thumbnail share one name in
        // separate folders.
        val name = "IMGC_" + Calendar.getInstance().time.time

        var outputStream: FileOutputStream? = null
        val galleryFolder = File(getExternalFilesDir("gallery"), "")

        try {
            galleryFolder.mkdirs()

            // Thumbnails go into a thumb subfolder of the same app-specific gallery directory.
            val thumbStorer = File(getExternalFilesDir("gallery"), "thumb")
            thumbStorer.mkdir()
            outputStream = FileOutputStream("$galleryFolder/$name.png")
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close()

            // Decodes the saved PNG back from disk and center-crops it to 180x150 for the
            // thumbnail.
            val thumbImage = ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeFile("$galleryFolder/$name.png"),
                180,
                150
            )

            val streamThumb = FileOutputStream("$thumbStorer/$name.png")
            thumbImage.compress(Bitmap.CompressFormat.PNG, 100, streamThumb)


            streamThumb.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun screenShot(view: View): Bitmap {
        // The view must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    fun confetti() {
        // Bursts up to 100 particles within 100 ms in all directions, from the horizontal center
        // and 30% down the confetti view.
        val party = Party(
            speed = 0f,
            maxSpeed = 30f,
            damping = 0.9f,
            spread = 360,
            colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
            position = Position.Relative(0.5, 0.3),
            emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(100)
        )
        binding.konfettiView.start(party)
    }

    fun shake(){

    }

    fun initGam2() {
    }

    /**
     * A saturation-0 color matrix draws a desaturated copy of the same size; drawing onto a fresh
     * ARGB_8888 bitmap keeps the original's transparency.
     */
    fun toGrayscale(bmpOriginal: Bitmap): Bitmap {
        val height: Int = bmpOriginal.height
        val bmpGrayscale = Bitmap.createBitmap(
            bmpOriginal.width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmpGrayscale)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(0f)
        val filter = ColorMatrixColorFilter(colorMatrix)
        paint.colorFilter = filter
        canvas.drawBitmap(bmpOriginal, 0f, 0f, paint)
        return bmpGrayscale
    }

    /**
     * Blocking network read: on the main thread Android throws NetworkOnMainThreadException. It
     * returns null when the stream cannot be decoded as an image.
     */
    @Throws(MalformedURLException::class, IOException::class)
    fun bitmapFromUrl(url: String): Bitmap? {
        val bitmap: Bitmap?
        val connection: HttpURLConnection =
            URL(url).openConnection() as HttpURLConnection
        connection.setRequestProperty("User-agent", "Mozilla/4.0")
        connection.connect()
        val input: InputStream = connection.inputStream
        bitmap = BitmapFactory.decodeStream(input)
        return bitmap
    }


    /**
     * Every back press goes through the confirmation dialog instead of closing the screen at once.
     */
    override fun onBackPressed() {
        exitPopup()
    }

    fun exitPopup() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialogue_confirm, null)
        dialogBuilder.setView(dialogView)
        val btnExit = dialogView.findViewById<Button>(R.id.btnExit)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val alertText = dialogView.findViewById<TextView>(R.id.alertText)
        val appName = dialogView.findViewById<TextView>(R.id.appName)
        appName.visibility = View.INVISIBLE
        btnCancel.text = getString(R.string.cancel)
        btnExit.text = getString(R.string.discard)
        alertText.text = getString(R.string.do_you_want_to_exit_color)
        val alertDialog: AlertDialog = dialogBuilder.create()
        // Makes the window background transparent so only the custom layout's own shape shows; any
        // failure here is ignored and the dialog still opens.
        try {
            val window: Window = alertDialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
        }
        // Discard closes the screen without saving anything; cancel only dismisses the dialog.
        btnExit.setOnClickListener { finish() }
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }


    /**
     * Example: at density 2.0, 24 dp becomes 48 px.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        return (dp * displayMetrics.density).toInt()
    }

    /**
     * Truncates toward zero: 45 px at density 2.0 gives 22, not 22.5.
     */
    fun pxToDp(px: Int): Int {
        val displayMetrics = resources.displayMetrics
        return (px / displayMetrics.density).toInt()
    }


    fun Int.toPercZoom(): Int {
        // Integer arithmetic truncates: 333 becomes 333 + 14985 / 100 = 333 + 149 = 482.
        return this + ((45 * this) / 100)
    }

    /**
     * First checks for a connected Wi-Fi or mobile network, then confirms with a real HTTP
     * request, using a 1.5 s connect timeout. It is blocking, and any exception yields false; a
     * null context throws at the !!.
     */
    fun isInternetOn(context: Context?): Boolean {
        if (isMobileOrWifiConnectivityAvailable(context!!)) {
            try {
                val url = URL("http://www.google.com")
                val urlc: HttpURLConnection = url.openConnection() as HttpURLConnection
                urlc.setRequestProperty("User-Agent", "Test")
                urlc.setRequestProperty("Connection", "close")
                urlc.connectTimeout = 1500
                urlc.connect()
                return urlc.responseCode == HttpURLConnection.HTTP_OK
            } catch (e: Exception) {
                return false

            }
        } else {
            return false
        }
    }

    /**
     * Scans every network entry for a connected Wi-Fi or mobile type. An exception on one entry
     * stops the scan but keeps any result found so far, and a failure to reach the service returns
     * false.
     */
    fun isMobileOrWifiConnectivityAvailable(ctx: Context): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false

        try {
            val cm = ctx.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.allNetworkInfo

            for (ni in netInfo) {
                try {
                    if (ni.typeName.equals("WIFI", ignoreCase = true))
                        if (ni.isConnected)
                            haveConnectedWifi = true
                    if (ni.typeName.equals("MOBILE", ignoreCase = true))
                        if (ni.isConnected)
                            haveConnectedMobile = true
                } catch (e: Exception) {
                    break
                }

            }
        } catch (e: Exception) {
        }

        return haveConnectedWifi || haveConnectedMobile
    }

    fun showNoInternet() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.no_internet, null)
        dialogBuilder.setView(dialogView)
        val retryButton = dialogView.findViewById<Button>(R.id.btnRetry)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val alertDialog = dialogBuilder.create()
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must retry or
        // leave.
        alertDialog.setCancelable(false)
        retryButton.setOnClickListener {
            // Retry does nothing while still offline, leaving the dialog open; once online, it
            // closes the dialog and starts loading.
            if (isOnline(this)) {
                alertDialog.dismiss()
                initColoringGame()
            }
        }
        btnCancel.setOnClickListener {
            finish()
        }
        try {
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
        }
        alertDialog.show()
    }
}
