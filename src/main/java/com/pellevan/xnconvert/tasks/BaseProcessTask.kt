/*
 * Runs image conversions on a background thread behind a progress dialog that cannot be cancelled,
 * then passes the list of written paths to an optional callback. onPreExecute fills in default
 * settings, logs an analytics event and shows the dialog. doInBackground either works on an image
 * already held by the native library (nonzero imageID) or loads each Uri into a new native image.
 * It then applies every step in settings.array and saves the image in the output format. Progress
 * goes out as three strings (uri, count, percent), which onProgressUpdate writes into the dialog;
 * onPostExecute rescans the paths, dismisses the dialog and invokes the callback.
 */
package com.pellevan.xnconvert.tasks

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.heifwriter.HeifWriter

import com.google.firebase.analytics.FirebaseAnalytics
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.extensions.getFilepathFromUri
import com.pellevan.xnconvert.extensions.rescanPaths
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.settings.OutputSettings
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.utils.FilenameHelper
import com.pellevan.xnconvert.utils.Helper

import java.io.File

/**
 * An imageID of 0 means each Uri gets its own native image, created and deleted here; a nonzero id
 * is used as it stands and is never deleted by this task.
 */
open class BaseProcessTask(val context: Context, val settings : ProcessSettings, val imageID : Long, val saveResult : Boolean = true, val callback :  ((paths : ArrayList<String>) ->  Unit)? = null )  :
    AsyncTask<List<Uri>?, String, ArrayList<String>>() {

    private val library =  JniLibrary()
    private var dialog : AlertDialog? = null
    companion object {
        /**
         * Saves an already loaded native image without a task instance and returns its path, or
         * null when no output file can be obtained; JPEG uses jpegQuality and every other format
         * uses webpQuality.
         */
        fun saveCurrent(imageID: Long, filename: String, settings : OutputSettings): String? {


            val ndkFormat = settings.format.ndkFormat()

            val extension = settings.format.defaultExtension()
            val mediaFile = Helper.getOutputMediaFile(settings.outputFolder, Config.OUTPUT_FOLDER, filename, extension)

            return  if(mediaFile != null) {
                val filePath =  mediaFile.absolutePath
                val quality = when(settings.format)
                {
                    OutputFormat.JPEG -> settings.jpegQuality
                    else -> settings.webpQuality
                }

                JniLibrary().invokeSave(imageID, filePath, ndkFormat, quality, settings.keepMetadata, settings.keepMetadata)
                filePath
            } else {
                null
            }
        }
    }
    override fun onPreExecute() {
        super.onPreExecute()
        settings.setDefault(context)
        Log.d("Xn", settings.toString())

        // LogEvent
        val bundle = Bundle()
        bundle.putString("output", settings.output.format.name)
        FirebaseAnalytics.getInstance(context).logEvent("process", bundle)

        val alertdialogBuilder = AlertDialog.Builder(context)
        alertdialogBuilder.setView(R.layout.dialog_progress_task)
        dialog = alertdialogBuilder.create()
        dialog?.setCancelable(false)
        dialog?.show()
    }

    override fun doInBackground(vararg params: List<Uri>?): ArrayList<String> {
        val result = ArrayList<String>()

        // With a preloaded image only the first Uri is used, and it is reported as 1/1 at 100%
        // before the work starts.
        if(imageID!=0L) {
            val uri = params[0]?.first()
            if(uri!=null)
            {
                publishProgress(uri.toString(), "1/1", "100")
                result.add(processCurrentBitmap(imageID, uri) ?: "")
            }
        } else {
            // Percent uses integer division and is published before each image is converted, so
            // three images show 33, 66 and 100 while the last is still running.
            val size = params[0]?.size ?: 1
            var current = 0
            params[0]?.forEach { uri ->
                current++
                Log.d("Xn", "Load  $uri")
                publishProgress(uri.toString(), "${current}/${size}", "${current * 100 / size }")
                // A failed image adds an empty string, so the result keeps one entry per Uri, in
                // order.
                result.add(process(uri) ?: "")
            }
        }
        return result
    }

    override fun onProgressUpdate(vararg values: String?) {
        super.onProgressUpdate(*values)

        // values holds the uri, then the count text, then the percent; the label shows only the
        // file name of the decoded uri.
        dialog?.findViewById<TextView>(R.id.text_label)?.let {
            it.text =  FilenameHelper(Uri.decode(values[0] ?: "")).filename()
        }
        dialog?.findViewById<TextView>(R.id.text_number)?.let {
            it.text =  values[1]
        }
        dialog?.findViewById<TextView>(R.id.text_perc)?.let {
            it.text = "${values[2]}%"
        }
        dialog?.findViewById<ProgressBar>(R.id.progressbar_loader)?.let {
            it.progress = values[2]?.toInt() ?:0
        }
    }

    override fun onPostExecute(result: ArrayList<String>) {
        super.onPostExecute(result)

        // Rescan and dismiss each have their own try, so a failing rescan still lets the dialog
        // close and the callback run.
        try {
            // Rescan the results for the MediaStore
            context.rescanPaths(result)

        } catch (e: Exception) {
            Log.d("Xn", e.message ?: "")
        }

        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            Log.d("Xn", e.message ?: "")
        }

        callback?.invoke(result)
    }

    private fun process(uri: Uri) : String? {
        var result : String? = null
        // Declared outside the try so that the catch can free a native image created before the
        // failure.
        var id = 0L
        return try {
            id = library.invokeCreate()

            if (id == 0L) {
                throw Exception("Can't create Bitmap Instance")
            }

            val imagefd = context.contentResolver.openFileDescriptor(uri, "r")

            // detachFd releases the ParcelFileDescriptor's hold on the raw descriptor before it is
            // handed to the native loader; a null descriptor throws here and ends in the catch.
            val ret = library.invokeLoadWithFd(id, imagefd!!.detachFd(), 0)

            // A nonzero return skips the steps and the save; the image is still deleted and null
            // is returned.
            if(ret==0) {
                result = processCurrentBitmap(id, uri)
            }

            library.invokeDelete(id)
            result

        } catch (e: Exception) {
            Log.d("Xn", e.message ?: "")
            // A failed load or step frees the native bitmap too.
            if (id != 0L) library.invokeDelete(id)
            result
        }
    }

    private fun processCurrentBitmap(id : Long, uri: Uri)  : String?
    {
        val sourceFile =  context.getFilepathFromUri(uri)
        // The source time is read before any step runs, because keepFileDate later copies it onto
        // the output.
        val lastModified  = File(sourceFile).lastModified()

        Log.d("Xn", "Resize => ${library.invokeGetWidth(id)} x ${library.invokeGetHeight(id)}")

        // Steps run in array order on the same native image, so each one sees the result of the
        // previous one.
        settings.array.forEach {
            it.apply(context, sourceFile, id, 1.0F)
        }

        // Without saving, the steps still change the native image, but the caller receives an
        // empty string instead of a path.
        if(!saveResult) {
            return ""
        }
        val ndkFormat = settings.output.format.ndkFormat()

        val extension = settings.output.format.defaultExtension()

        val quality  = when(settings.output.format) {
            OutputFormat.WEBP -> settings.output.webpQuality
            OutputFormat.JPEG -> settings.output.jpegQuality
            OutputFormat.HEIC -> settings.output.heicQuality
            else -> 90
        }

        Log.d("Xn", "OUTPUT : Quality: ${quality}, Meta: ${settings.output.keepMetadata}")

        // The output name is built from the source path and the format's extension; without a
        // file, nothing is written and null is returned.
        val mediaFile = Helper.getOutputMediaFile(settings.output.outputFolder, Config.OUTPUT_FOLDER,sourceFile, extension) ?: return null
        val filePath =  mediaFile.absolutePath

        // HEIC is encoded through HeifWriter from a bitmap taken from the native image. The writer
        // is closed whatever happens, and an error gives no output path.
        if(settings.output.format==OutputFormat.HEIC) {
            val width = library.invokeGetWidth(id)
            val height = library.invokeGetHeight(id)
            try {
                HeifWriter.Builder(filePath, width, height, HeifWriter.INPUT_MODE_BITMAP).setQuality(quality).build().use { writer ->
                    writer.start()
                    writer.addBitmap(library.invokeGetBitmap(id))
                    writer.stop(0)
                }
            }
            catch(e : Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            // keepMetadata is passed for both metadata arguments.
            library.invokeSave(id, filePath, ndkFormat, quality, settings.output.keepMetadata, settings.output.keepMetadata)
        }

        if(settings.keepFileDate) {
            val file = File(filePath)
            file.setLastModified(lastModified)
        }
        return  filePath
    }
}
