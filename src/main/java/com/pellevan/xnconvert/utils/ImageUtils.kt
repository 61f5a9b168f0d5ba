/*
 * Reads an image's displayed size without decoding its pixels. A TIFF goes to the native reader by
 * file path. Any other image has its bounds decoded through the content resolver, and its EXIF
 * orientation is then read from a second stream to decide whether width and height swap.
 */
package com.pellevan.xnconvert.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.extensions.getFilepathFromUri
import com.pellevan.xnconvert.helpers.isTiff

object ImageUtils {
    /**
     * Width and height of the image as it is shown, that is with the EXIF orientation applied (a
     * 4000x3000 photo rotated by 90 degrees gives 3000x4000). Only the header is decoded. Works
     * for file:// and content:// URIs; returns null when the image cannot be read. TIFF files,
     * which BitmapFactory cannot read, are measured by the native reader on the file's path.
     */
    fun getInfo(context: Context, uri: Uri): Size? {
        val path = context.getFilepathFromUri(uri)
        if (path.isTiff()) {
            // The reader fills index 0 with the width and index 1 with the height. A zero left in
            // either gives null. No EXIF swap is applied on this path.
            val tiffInfo = intArrayOf(0, 0)
            JniLibrary().invokeLoadTiffInfo(path, tiffInfo)
            return if (tiffInfo[0] > 0 && tiffInfo[1] > 0) Size(tiffInfo[0], tiffInfo[1]) else null
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        try {
            // With inJustDecodeBounds the decode returns null and only fills outWidth/outHeight.
            val stream = context.contentResolver.openInputStream(uri) ?: return null
            stream.use {
                BitmapFactory.decodeStream(it, null, options)
            }
        } catch (e: Exception) {
            return null
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null
        }

        val orientation = try {
            // A fresh stream is needed because decodeStream consumed the first one. A missing or
            // unreadable EXIF block counts as normal orientation.
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }

        return when (orientation) {
            // TRANSPOSE and TRANSVERSE combine a mirror with a 90 or 270 degree turn, so they swap
            // the axes too. The plain flips and 180 degrees keep them.
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270,
            ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_TRANSVERSE ->
                Size(options.outHeight, options.outWidth)
            else -> Size(options.outWidth, options.outHeight)
        }
    }
}
