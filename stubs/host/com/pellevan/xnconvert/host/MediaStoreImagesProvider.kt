/*
 * Stand-in for the device's media provider, which Robolectric (the host here) does not have: its own
 * provider answers every MediaStore query with an empty cursor. This one answers the images query
 * with a row for each image file found on the device's external storage (hidden files left out, as a device does),
 * and serves an image's file for reading. Register it with
 * Robolectric.setupContentProvider(MediaStoreImagesProvider::class.java, "media").
 */
package com.pellevan.xnconvert.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileNotFoundException

class MediaStoreImagesProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    /**
     * Selection, its arguments and sortOrder are ignored, unlike the device's provider, which
     * filters and sorts by them; rows always come newest first.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(Media._ID, Media.DATA, Media.DISPLAY_NAME, Media.DATE_TAKEN, Media.SIZE)
        val cursor = MatrixCursor(columns)
        for ((id, file) in files(uri)) {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            cursor.addRow(columns.map { column(it, id.toLong(), file, bounds) })
        }
        return cursor
    }

    /** The images with their ids; a URI that ends in an id asks for that image alone. */
    private fun files(uri: Uri): List<IndexedValue<File>> {
        // An id is the file's position in that newest-first listing, so it shifts as files change,
        // unlike the device's stable row ids.
        val only = uri.lastPathSegment?.toLongOrNull()
        return Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && !it.name.startsWith(".") && it.extension.lowercase() in EXTENSIONS }
            .sortedByDescending { it.lastModified() }
            .withIndex().filter { only == null || only == it.index.toLong() }.toList()
    }

    /** Serves the file of the image that the URI's id names, for reading only, as the device's provider does. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = files(uri).singleOrNull()?.value ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    private fun column(name: String, id: Long, file: File, bounds: BitmapFactory.Options): Any? = when (name) {
        Media._ID -> id
        Media.DATA -> file.absolutePath
        Media.DISPLAY_NAME -> file.name
        Media.DATE_TAKEN, Media.DATE_MODIFIED -> file.lastModified()
        Media.DATE_ADDED -> file.lastModified() / 1000
        Media.SIZE -> file.length()
        // TIFF does not decode here; its size comes from its tags, as the device's scanner reads it
        Media.WIDTH -> bounds.outWidth.takeIf { it > 0 } ?: tag(file, ExifInterface.TAG_IMAGE_WIDTH)
        Media.HEIGHT -> bounds.outHeight.takeIf { it > 0 } ?: tag(file, ExifInterface.TAG_IMAGE_LENGTH)
        Media.ORIENTATION -> runCatching { ExifInterface(file.path).rotationDegrees }.getOrDefault(0)
        Media.MIME_TYPE -> bounds.outMimeType
        else -> null
    }

    private fun tag(file: File, tag: String): Int = runCatching { ExifInterface(file.path).getAttributeInt(tag, 0) }.getOrDefault(0)

    override fun getType(uri: Uri): String? = null

    /**
     * Adds nothing and returns null, whereas the device's provider inserts a row and returns its
     * URI.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    // Rows come from the files themselves, so a deleted file is gone from the next query.
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private val EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "gif", "tif", "tiff", "bmp", "heic", "dng", "cr2", "nef", "arw")
    }
}
