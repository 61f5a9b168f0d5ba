/*
 * Models one file or folder entry in a media list. It is built from a MediaStore cursor row, from
 * a File on disk, or from a display name plus a path for a folder. Each secondary constructor
 * fills the metadata it has and then calls setType, which turns filename checks into one type code
 * that all the is* properties read. For TIFF files read from disk, width and height come from a
 * native call. The remaining members format size and date for display, test visibility against
 * excluded folders, and give Glide a cache key tied to the modification time.
 */
package com.pellevan.xnconvert.items

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat
import com.bumptech.glide.signature.ObjectKey
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.extensions.getFilenameFromPath
import com.pellevan.xnconvert.extensions.getParentPath
import com.pellevan.xnconvert.helpers.isGif
import com.pellevan.xnconvert.helpers.isImage
import com.pellevan.xnconvert.helpers.isJpeg
import com.pellevan.xnconvert.helpers.isPng
import com.pellevan.xnconvert.helpers.isRaw
import com.pellevan.xnconvert.helpers.isTiff
import com.pellevan.xnconvert.helpers.isVideo
import com.pellevan.xnconvert.helpers.isWebP
import com.pellevan.xnconvert.helpers.TYPE_GIF
import com.pellevan.xnconvert.helpers.TYPE_IMAGE
import com.pellevan.xnconvert.helpers.TYPE_JPEG
import com.pellevan.xnconvert.helpers.TYPE_PNG
import com.pellevan.xnconvert.helpers.TYPE_RAW
import com.pellevan.xnconvert.helpers.TYPE_TIFF
import com.pellevan.xnconvert.helpers.TYPE_VIDEO
import com.pellevan.xnconvert.helpers.TYPE_WEBP
import com.pellevan.xnconvert.settings.Settings
import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * As a data class it has only filename in its primary constructor, so equals, hashCode and copy
 * use filename alone; two entries for the same path with different sizes or dates compare equal.
 */
data class Item(val filename: String) {
    val pathname = filename.getParentPath()

    var orientation = 0
    var width = 0
    var height = 0
    var dateModified: Long = 0L
        private set
    var size = 0L
        private set
    var name = ""
        private set
    var isDirectory = false
    var type = 0
        private set

    /**
     * Columns are looked up by name on the current row. Note that DATE_TAKEN, not the modification
     * date, is what lands in dateModified for cursor-built items.
     */
    constructor(cur: Cursor) : this(cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA))) {
        orientation = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION))
        width = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.WIDTH))
        height = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.HEIGHT))
        dateModified = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
        size = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.SIZE))
        // If reading the display name throws, the name falls back to the last path segment of
        // filename.
        name = try {
            cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
        } catch (e: Exception) {
            filename.getFilenameFromPath()
        }
        isDirectory = false
        setType()
    }

    /**
     * For a missing file, lastModified() and length() return 0, so dateModified and size stay 0.
     */
    constructor(file: File) : this(file.absolutePath) {
        dateModified = file.lastModified()
        size = file.length()
        name = file.name
        isDirectory = file.isDirectory
        setType()
        // setType must run first, because isTiff reads the type that setType assigns.
        if (isTiff) {
            // The native call writes the width at index 0 and the height at index 1; if it leaves
            // them at 0, isImageOk stays false.
            val tiffInfo = intArrayOf(0,0)
            JniLibrary().invokeLoadTiffInfo(filename,tiffInfo)
            width = tiffInfo[0]
            height = tiffInfo[1]
        }
    }

    /**
     * Used for folder entries, whose size, date and dimensions stay at 0.
     */
    constructor(name: String, filename: String) : this(filename) {
        this.name = name
        isDirectory = true
        setType()
    }

    val uri: Uri
        get() = Uri.fromFile(File(filename))

    // type codes: 1 image, 2 video, 4 gif, 8 raw, 16 png, 32 jpeg, 64 webp, 128 tiff
    val isImage: Boolean
        get() = (type == TYPE_IMAGE) || (type == TYPE_RAW) || (type == TYPE_GIF)
                                     || (type == TYPE_PNG) || (type == TYPE_TIFF)
                                     || (type == TYPE_WEBP) || (type == TYPE_JPEG)

    val isImageOk: Boolean
        get() = (width > 0) && (height > 0)

    val isGif: Boolean
        get() = type == TYPE_GIF

    val isPng: Boolean
        get() = type == TYPE_PNG

    val isTiff: Boolean
        get() = type == TYPE_TIFF

    val isWebp: Boolean
        get() = type == TYPE_WEBP

    val isJpeg: Boolean
        get() = type == TYPE_JPEG

    val isRaw: Boolean
        get() = type == TYPE_RAW

    val isHidden: Boolean
        get() = filename.getFilenameFromPath().startsWith(".")

    /**
     * At 90 or 270 degrees the stored dimensions are swapped. For example, width 4000 and height
     * 3000 at 90 degrees counts as portrait.
     */
    val isPortrait: Boolean
        get() = when (orientation) {
            90, 270 -> height < width
            else -> width < height
        }

    /**
     * The key changes whenever dateModified changes, so an image edited in place does not reuse a
     * stale cached image.
     */
    val signature: ObjectKey
        get() = ObjectKey(filename + dateModified)


    /**
     * Video is only checked when the generic image test fails, and every subtype flag is false for
     * videos. The when block then applies a fixed precedence, so a name passing both the generic
     * image check and the gif check gets TYPE_GIF. A name matching nothing gets 0.
     */
    internal fun setType() {
        val isImage = filename.isImage()
        val isVideo = !isImage && filename.isVideo()
        val isGif = !isVideo && filename.isGif()
        val isJpeg = !isVideo && filename.isJpeg()
        val isWebP = !isVideo && filename.isWebP()
        val isTiff = !isVideo && filename.isTiff()
        val isPng = !isVideo && filename.isPng()
        val isRaw = !isVideo && filename.isRaw()

        type = when {
            isVideo -> TYPE_VIDEO
            isGif -> TYPE_GIF
            isPng -> TYPE_PNG
            isJpeg -> TYPE_JPEG
            isWebP -> TYPE_WEBP
            isTiff -> TYPE_TIFF
            isRaw -> TYPE_RAW
            isImage -> TYPE_IMAGE
            else -> 0
        }
    }

    /**
     * Hidden when the parent path is an excluded folder or lies inside one (whole folder names, so
     * excluding "Pictures/Hidden" leaves "Pictures/Hidden2" shown); an empty list shows everything.
     */
    fun isShown(excludedFolders: List<String>): Boolean {
        val matches = arrayListOf<String>()

        excludedFolders.forEach {
            if (pathname == it || pathname.startsWith("$it/")) {
                matches.add(it)
            }
        }

        return matches.size == 0
    }

    fun fileSizeAsString(): String {
        // The thresholds are strict, so exactly 1024 bytes prints as "1024.00 bytes", while 1536
        // prints as "1.50 KiB". The decimal separator follows the default locale.
        if (size > 1073741824) {
            return String.format("%.2f GiB", size / 1073741824.0f)
        } else if (size > 1048576) {
            return String.format("%.2f MiB", size / 1048576.0f)
        } else if (size > 1024) {
            return String.format("%.2f KiB", size / 1024.0f)
        } else {
            return String.format("%.2f bytes", size.toFloat())
        }
    }

    fun dateAsString(context: Context): String {
        // The pattern is the settings date format and time format joined by a space, rendered in
        // the device's default time zone.
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.timeInMillis = dateModified
        val dateFormat = Settings(context).getDateFormat()
        return DateFormat.format("$dateFormat ${Settings(context).getTimeFormat()}", cal).toString()
    }

    /**
     * Truncates ts to local midnight and returns it in milliseconds as a decimal string, so any
     * two timestamps on the same calendar day give the same string.
     */
    fun getDayStartTS(ts: Long): String {
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.timeInMillis = ts
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis.toString()
    }

}
