/*
 * Shows a non-cancellable Material error dialog whose title and message come from the fragment
 * arguments, and reports its closing through a completion callback held in an AlertViewModel.
 * newInstance stores the arguments and sets the callback only in onAttach, when the view model can
 * be reached. The neutral button writes a JPEG of the root view and the message text into the
 * app's external files directory, then offers both to a share chooser. The dismissed flag, set by
 * either button, lets onDismiss invoke the callback only for closings that no button handled.
 */
package br.com.syrotix.view.fragment.dialog.common

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.extensions.fragArguments
import br.com.syrotix.genericmodel.R
import br.com.syrotix.view.BaseDialogFragment
import br.com.syrotix.viewmodel.AlertViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.FileOutputStream

class ErrorDialogFragment : BaseDialogFragment() {

    /**
     * The factory ignores modelClass and always builds an AlertViewModel, so the unchecked cast
     * holds only because this property asks for that type.
     */
    private val alertViewModel: AlertViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AlertViewModel() as T
        }
    }

 companion object {

  private const val TITLE = "title"
  private const val MESSAGE = "message"


  fun newInstance(
   title: String,
   message: String,
   viewOrigem: View?,
   completionCallback: SuspendableCallback<Unit>? = null
  ) = ErrorDialogFragment().apply {
      // Held only in this instance; unlike the arguments, it is not restored when the system
      // recreates the fragment.
      this.viewOrigem = viewOrigem;

    this.fragArguments().apply {
      putString(TITLE, title)
      putString(MESSAGE, message)
    }


    onAttach = {
      // the view model is only reachable once the fragment is attached
      alertViewModel.completionCallback = completionCallback
    }
  }
 }



    var viewOrigem: View? = null;

    /**
     * Set by both buttons so that onDismiss does not call the completion callback a second time.
     */
    var dismissed: Boolean = false

    /**
     * Deletes and rewrites print.jpeg; errors are only printed, so the returned File may not
     * exist.
     */
    private fun takeScreenshot(view: View?): File {
        val storage = requireContext().getExternalFilesDir(null)
        val mPath = storage!!.absolutePath + "/print.jpeg"
            val imageFile = File(mPath)
            if (imageFile.exists()) { // check if file exist
                imageFile.delete()
            }
            try {
                val view = requireView().rootView
                view.isDrawingCacheEnabled = true
                // The cached bitmap is copied before the cache is disabled, because disabling it
                // discards the cache.
                val bitmap = Bitmap.createBitmap(view.drawingCache)
                view.isDrawingCacheEnabled = false
                // Quality 100 is the highest value that compress accepts.
                FileOutputStream(File(mPath)).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                }
            } catch (e: Throwable) {
                // Several error may come out with file handling or OOM
                e.printStackTrace()
            }

        return File(mPath)

    }

    /**
     * Same delete-then-write scheme as the screenshot, into log.txt, with the text encoded as
     * UTF-8.
     */
    private fun saveTextinTxtFile(text: String): File {
        val storage = requireContext().getExternalFilesDir(null)
        val mPath = storage!!.absolutePath + "/" + "log.txt"
        val imageFile = File(mPath)
        if (imageFile.exists()) { // check if file exist
            imageFile.delete()
        }
        try {
            FileOutputStream(File(mPath)).use { outputStream ->
                outputStream.write(text.toByteArray())
            }
        } catch (e: Throwable) {
            // Several error may come out with file handling
            e.printStackTrace()
        }
        return File(mPath)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(fragArguments().getString(TITLE))
            .setMessage(fragArguments().getString(MESSAGE))
            .setNeutralButton("Salvar Log") { _, _ ->

                dismissed = true;
                // Both files are written synchronously before the share intent is built, so the
                // chooser receives paths that have just been written.
                takeScreenshot(viewOrigem);
                val message =  fragArguments().getString(MESSAGE)
                // The !! throws if the argument is missing; newInstance always stores a non-null
                // message.
                saveTextinTxtFile(message!!)


                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())
                val intent = Intent()
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.putExtra(Intent.EXTRA_SUBJECT, "- Futura Checkout - ")
                intent.putExtra(Intent.EXTRA_TEXT, fragArguments().getString(MESSAGE));

                val imageUris: ArrayList<Uri> = ArrayList()
                // These paths must match the ones written by takeScreenshot and saveTextinTxtFile.
                imageUris.add(Uri.parse("file://" +  this.requireContext().getExternalFilesDir(null)!!.absolutePath + "/print.jpeg"))
                imageUris.add(Uri.parse("file://" +  this.requireContext().getExternalFilesDir(null)!!.absolutePath + "/" + "log.txt"))

                intent.putExtra(Intent.EXTRA_STREAM, imageUris)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A wildcard type because the stream mixes an image and a text file.
                intent.type = "*/*"
                val shareIntent = Intent.createChooser(intent, null)

                startActivity(shareIntent)
                dismissed = true;
                // Runs once startActivity returns, not when the share finishes.
                alertViewModel.completionCallback?.invoke(Unit)

            }
            .setPositiveButton(R.string.ok) { _, _ ->
                // notify that the error was acknowledged
                dismissed = true;
                alertViewModel.completionCallback?.invoke(Unit)
            }
           .create().also {
        // prevent dismissing when the user touches outside
       it.setCanceledOnTouchOutside(false)

          it.setOnShowListener { _ ->
            val neutralLog = it.getButton(DialogInterface.BUTTON_NEUTRAL)
              neutralLog.isFocusable = false
              neutralLog.isFocusableInTouchMode = false
              val positiveOK = it.getButton(DialogInterface.BUTTON_POSITIVE)
              positiveOK.isFocusable = false
              positiveOK.isFocusableInTouchMode = false
          }
           // Returning false leaves every key to the dialog's default handling, so Back still
           // closes it and reaches onDismiss.
           it.setOnKeyListener { _, _, _ -> false }

       }
  /**
   * Skips the callback once the state is saved, and when a button has already invoked it.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // compulsory dismiss action (expect from when bottom buttons pressed)
    if (!isStateSaved && !dismissed) {
      alertViewModel.completionCallback?.invoke(Unit)
    }
  }
}
