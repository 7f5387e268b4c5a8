/*
 * Shows one saved picture full screen and lets the user share it through the system chooser or
 * delete it after a confirmation dialog. onCreate applies the stored language, hides the system
 * bars, inflates the binding, picks toolbar icons from the package name, then reads the File
 * passed in the "file" extra. shareImage and showDeletePopup both work on that File afterwards. A
 * successful delete returns RESULT_OK with an "action" extra so the calling screen can react.
 */
package com.sellelor.webviewapp.ui.gallery

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.app.ColorApp
import com.sellelor.webviewapp.databinding.ActivitySingleImageViewerBinding
import com.sellelor.webviewapp.ui.language.ContextUtils
import com.sellelor.webviewapp.utils.hideSystemUI
import com.sellelor.webviewapp.utils.vibrate
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SingleImageViewer : AppCompatActivity() {
    lateinit var binding: ActivitySingleImageViewerBinding
    /**
     * Assigned from the intent in onCreate and read by the share and delete handlers; being
     * lateinit, reading it before that assignment throws.
     */
    lateinit var file : File

    

   /**
    * Wraps the base context in the stored language's locale before the activity resolves any
    * resources, so its strings load in that language.
    */
   override fun attachBaseContext(newBase: Context) {
      val newLocale = ContextUtils.updateLocale(
         newBase,
         ColorApp.appPref.getCurrentLanguage().code
      )
      super.attachBaseContext(newLocale)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      val languageCode = ColorApp.appPref.getCurrentLanguage().code
      // Applies the stored language code to the activity itself as well; the returned context is
      // not kept here.
      ContextUtils.updateLocale(this, languageCode)

      // These flags hide the navigation and status bars, and the same decor view is then passed to
      // hideSystemUI.
      this.window.decorView.systemUiVisibility =
         View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
      hideSystemUI(this.window.decorView)

      binding = ActivitySingleImageViewerBinding.inflate(layoutInflater)

      // Empty VM policy: no StrictMode penalties for the shared file
      val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
      StrictMode.setVmPolicy(builder.build())

      setContentView(binding.root)

      // Must run after setContentView, since it sets images on views of the inflated binding.
      updateTheme()

      try {
         // A missing extra or one that is not a File makes the cast throw, and the catch below
         // closes the screen; decodeFile returns null for an unreadable image, which leaves the
         // view empty.
         file = intent.getSerializableExtra("file") as File
         var bitmap = BitmapFactory.decodeFile(file.absolutePath);
         binding.imgView.setImageBitmap(bitmap)
         Log.e("fileperm", "" + file.path)
         Log.e("fileperm", "" + file.toPath())

      } catch (e: Exception) {
         finish()
      }

      // Sharing stays reachable through imgShare while this button is hidden.
      binding.btnShare.visibility = View.GONE


      binding.btnShare.setOnClickListener {
         vibrate(this)
         shareImage(file)
      }

      binding.imgShare.setOnClickListener {
         vibrate(this)
         shareImage(file)
      }

      binding.imgDelete.setOnClickListener {
         vibrate(this)
         showDeletePopup()
      }

      binding.imgGoBack.setOnClickListener {
         vibrate(this)
         finish()
      }

   }
   // Picks the toolbar icons matching the app flavour's package
   fun updateTheme() {
      // The when has no else branch, so any other package name keeps the icons set in the layout.
      when (packageName) {
         "coloring.book.apps.kids" -> {
            binding.imgArrowBack.setImageResource(R.drawable.ic_go_back)
            binding.imgDelete.setImageResource(R.drawable.ic_delete)
            binding.imgShare.setImageResource(R.drawable.ic_share)
         }

         "jigsaw.games.puzzles" -> {
            binding.imgArrowBack.setImageResource(R.drawable.ic_go_back_04)
            binding.imgDelete.setImageResource(R.drawable.ic_delete_03)
            binding.imgShare.setImageResource(R.drawable.ic_share_04)
         }

         "toddlers.apps.book.coloring" -> {
            binding.imgArrowBack.setImageResource(R.drawable.ic_go_back_02)
            binding.imgDelete.setImageResource(R.drawable.ic_delete_02)
            binding.imgShare.setImageResource(R.drawable.ic_share_02)
         }

         "animals.book.kids.coloring" -> {
            binding.imgArrowBack.setImageResource(R.drawable.ic_go_back_03)
            binding.imgDelete.setImageResource(R.drawable.ic_delete_03)
            binding.imgShare.setImageResource(R.drawable.ic_share_03)
         }

      }
   }
   private fun shareImage(file: File) {

      try {
         // getUriForFile throws when the file lies outside the paths configured for this
         // authority, and the catch then closes the screen.
         val fileForSharing =
            FileProvider.getUriForFile(applicationContext, ColorApp.FILE_PROVIDER, file)
         if (fileForSharing != null) {
            // For example, a share text "Look" becomes "Look", a newline, a space, then the share
            // URL with this package name appended.
            val message =
               if (getPackageName() == "jigsaw.games.puzzles") this.getString(R.string.screenshot_share_message_puzzle) + "\n " + ColorApp.app_share_url + getPackageName()
               else this.getString(R.string.screenshot_share_message) + "\n " + ColorApp.app_share_url + getPackageName()


            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "image/png"
            // Lets the receiving app read the content URI without any file permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_TEXT, message)
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_STREAM, fileForSharing)
            startActivity(Intent.createChooser(intent, this.getString(R.string.choose_an_app)))

         }
      } catch (e: Exception) {
         finish()
      }
   }

   fun showDeletePopup(){
      val builder: AlertDialog.Builder = AlertDialog.Builder(this)
      val factory = layoutInflater
      // Reuses the generic confirm layout, hiding the app name and replacing the texts to turn it
      // into a delete prompt.
      val view: View = factory.inflate(R.layout.dialogue_confirm, null)
      builder.setView(view)
      val exit = view.findViewById<Button>(R.id.btnExit)
      val cancel = view.findViewById<Button>(R.id.btnCancel)
      val alertText = view.findViewById<TextView>(R.id.alertText)
      val appNameText = view.findViewById<TextView>(R.id.appName)
      appNameText.visibility = View.INVISIBLE
      cancel.text = this.getString(R.string.cancel)
      exit.text = this.getString(R.string.delete)
      alertText.text = this.getString(R.string.do_you_want_to_delete_this_image)
      val dialog: AlertDialog = builder.create()
      try {
         // A transparent window lets the layout's own background show; if the window is null the
         // error is swallowed and the dialog keeps the default look.
         dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      } catch (e: Exception) {

      }

      exit.setOnClickListener {
         MainScope().launch {
            // The screen closes only once the file is gone; otherwise the picture stays shown.
            dialog.dismiss()
            if (file.delete()) {
               // The IMAGE_DELETED value in the "action" extra tells the caller the file was
               // removed.
               setResult(RESULT_OK, Intent().putExtra("action", ColorGalleryActivity.IMAGE_DELETED))
               finish()
            }
         }
      }

      cancel.setOnClickListener {
         // Cancel only closes the dialog, leaving both the file and the screen as they were.
         dialog.dismiss()
      }

      dialog.show()
   }
}
