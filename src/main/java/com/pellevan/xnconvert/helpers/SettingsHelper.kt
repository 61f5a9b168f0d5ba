/*
 * Reads and writes app settings in the default shared preferences, with each getter supplying its
 * own default when the key is unset. Most members are single keyed flags and numbers.
 * getOutputFolder builds and creates the output directory from the stored base folder. String
 * arrays are flattened into indexed keys, and resize presets into one comma-joined string. Some
 * writes use commit, which is synchronous and returns success, while others use apply, which is
 * asynchronous.
 */
package com.pellevan.xnconvert.helpers

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.preference.PreferenceManager
import com.pellevan.xnconvert.ResizeItem
import java.io.File

object SettingsHelper {
    fun isPro(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pro", false)
    fun setIsPro(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_pro", true).apply()

    /**
     * Returns true only on the first call ever. The flag is cleared with a blocking commit before
     * returning, so any later call, even an immediate one, sees false.
     */
    fun isFirstTime(context: Context): Boolean {
        val ret = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first_startup", true)
        if(ret) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_startup", false).commit()
        }
        return ret
    }
    fun getJpegOutputQuality(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getInt("jpeg_quality", 90)

    fun getWebpOutputQuality(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getInt("webp_quality", 90)

    fun getHeicOutputQuality(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getInt("heic_quality", 90)

    /**
     * Gives 1 or 0 rather than a Boolean, and defaults to keeping metadata (1).
     */
    fun keepMetadata(context: Context) = if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keep_metadata2", true)) 1 else 0
    fun keepFileDate(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keep_file_date", false)
    fun hideOutputFolder(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_output_folder", true)

    fun getSharpenValue(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getInt("sharpen", 0)

    /**
     * Falls back to the public Pictures directory when no folder is stored; this is the base path
     * without the output subfolder appended.
     */
    fun getBaseOutputFolder(context: Context): String? = PreferenceManager.getDefaultSharedPreferences(context).getString("folder", Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).absolutePath)

    fun isWatermarkPanelVisible(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_watermark", true)
    fun isTextPanelVisible(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_text", true)


    /**
     * Returns base + separator + Config.OUTPUT_FOLDER + separator, creating the directory if
     * needed. For example, a base of "/storage/Pictures" gives
     * "/storage/Pictures/<OUTPUT_FOLDER>/".
     */
    fun getOutputFolder(context: Context): String {
        val base = getBaseOutputFolder(context)

        var path = base + File.separator + Config.OUTPUT_FOLDER + File.separator
        var outdir = File(path)
        if(!outdir.exists() || !outdir.isDirectory) {
            outdir.mkdirs()
        }
        // Fall back to the app folder on the secondary storage when the public folder can't be created
        if(!outdir.exists() || !outdir.isDirectory) {
            val externalFilesDirs = context.getExternalFilesDirs(null)
            // Index 1 is the first secondary storage volume. Its entry can be null while that
            // volume is unavailable, hence the null check before use.
            if (externalFilesDirs.size > 1) {
                val secondExternalDirFilesDir = externalFilesDirs[1]
                if (secondExternalDirFilesDir != null) {
                    path = secondExternalDirFilesDir.absolutePath + "/Pictures"
                    outdir = File(path).apply {mkdirs()}
                    return path + File.separator
                }
            }
        }
        // Reached when the first creation worked or no secondary volume exists; it tries mkdirs
        // once more and returns the path whether or not the directory now exists.
        outdir = File(path)
        if (!outdir.exists() || !outdir.isDirectory) {
            outdir.mkdirs()
        }
        return path
    }

    /**
     * Unset keys read as false.
     */
    fun getBooleanValue(context: Context, name: String): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false)
    }

    fun setBooleanValue(context: Context, name: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(name, value).commit()
    }


    /**
     * Unset keys read as 0.
     */
    fun getLongValue(context: Context, name: String): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(name, 0)
    }

    fun setLongValue(context: Context, name: String, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(name, value).commit()
    }

    /**
     * Writes one quality to the JPEG, WebP and HEIC keys in a single commit, so all three getters
     * then return it.
     */
    fun setOutputQuality(context: Context, quality: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("jpeg_quality", quality).putInt("webp_quality", quality).putInt("heic_quality", quality).commit()
    }


    /**
     * Stores the length under name_size and element i under name_i in one commit. Leftover keys
     * from an earlier, longer array stay in place, but loadArray ignores them because it reads
     * only size entries.
     */
    fun saveArray(array: Array<String>, arrayName: String, prefs: SharedPreferences): Boolean {
        val editor = prefs.edit()
        editor.putInt(arrayName + "_size", array.size)
        for (i in array.indices)
            editor.putString(arrayName + "_" + i, array[i])
        return editor.commit()
    }

    /**
     * Reverses saveArray. An unknown name has size 0 and gives an empty array, and a missing
     * element key reads as an empty string.
     */
    fun loadArray(arrayName: String, context: Context): Array<String?> {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val size = prefs.getInt(arrayName + "_size", 0)
        val array = arrayOfNulls<String>(size)
        for (i in 0 until size)
            array[i] = prefs.getString(arrayName + "_" + i, "")
        return array
    }

    fun loadDefaultSizes(context: Context): ArrayList<ResizeItem> {
        val text = PreferenceManager.getDefaultSharedPreferences(context).getString("default_size","320x200,640x480,1024x768,1280x1024,1400x1050,1600x1200,1920x1080,2048x1536,1:1,1024x0,75%,50%,25%")
        var arr = text?.split(",")
        // Splitting an empty stored string yields one empty element; clearing arr here makes that
        // case produce no items at all.
        if (arr?.size == 1 && arr[0] == "") arr = null
        val ret = ArrayList<ResizeItem>()
        arr?.forEach {
            ret.add(ResizeItem(it))
        }
        return ret
    }

    /**
     * Joins each item's toString with commas and drops the trailing one, so items a and b become
     * "a,b", the format loadDefaultSizes splits. The result is saved asynchronously with apply.
     */
    fun saveDefaultSizes(context: Context, sizes: List<ResizeItem>) {
        var s = ""
        sizes.forEach {
            s = "$s$it,"
        }
        s = s.removeSuffix(",")
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("default_size", s).apply()
    }
}
