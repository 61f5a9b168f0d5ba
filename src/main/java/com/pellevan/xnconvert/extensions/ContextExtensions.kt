/*
 * Storage and media helpers: FileProvider URIs, the root of the removable card, mapping URIs back
 * to paths, media-scanner requests and toasts. findSDCardPath does the actual search.
 * getSDCardPath prefers the Config value that updateSDCardPath fills, so repeated calls avoid
 * querying the volumes again.
 */
package com.pellevan.xnconvert.extensions

import android.content.ContentResolver
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.core.content.FileProvider
import com.pellevan.xnconvert.helpers.Config
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * content:// URI of the file through the app's FileProvider, whose authority is
 * "$applicationId.provider".
 */
fun Context.getFilePublicUri(file: File, applicationId: String): Uri {
    return FileProvider.getUriForFile(this, "$applicationId.provider", file)
}

/**
 * Root of the removable SD card ("/storage/XXXX-XXXX"), "" when there is none. The value found by
 * updateSDCardPath is used when there is one.
 */
fun Context.getSDCardPath(): String {
    if (Config.sdCardPath.isNotEmpty()) {
        return Config.sdCardPath
    }
    return findSDCardPath()
}

/**
 * The app's files folders on the other volumes are ".../Android/data/<package>/files"; the part
 * before "/Android/" of a removable one is the card's root.
 */
internal fun Context.findSDCardPath(): String {
    // The primary volume's root is compared against, so internal storage is never taken for the
    // card.
    val primary = Environment.getExternalStorageDirectory().absolutePath
    // getExternalFilesDirs has null entries for volumes that are not available, hence
    // filterNotNull.
    getExternalFilesDirs(null).filterNotNull().forEach { dir ->
        val root = dir.absolutePath.substringBefore("/Android/", "")
        // isExternalStorageRemovable throws for a folder on no known volume, and such a folder
        // counts as not removable.
        val removable = try {
            Environment.isExternalStorageRemovable(dir)
        } catch (e: Exception) {
            false
        }
        // For example, /storage/1A2B-3C4D/Android/data/pkg/files gives /storage/1A2B-3C4D, which
        // is kept when it differs from the primary root and is removable.
        if (root.isNotEmpty() && root != primary && removable) {
            return root
        }
    }
    // The result is also empty when only the primary volume has a files folder.
    return ""
}

/**
 * File path behind a URI: the path of a file:// URI; for a content:// URI the MediaStore DATA
 * column, else its display name (providers that hide the path). Falls back to the URI's path.
 */
fun Context.getFilepathFromUri(uri: Uri): String {
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        // DATA is tried first because it can hold a full path, while DISPLAY_NAME gives only a
        // file name.
        queryString(uri, MediaStore.MediaColumns.DATA)?.let { return it }
        queryString(uri, OpenableColumns.DISPLAY_NAME)?.let { return it }
    }
    // A URI with no path falls back to its whole string form.
    return uri.path ?: uri.toString()
}

private fun Context.queryString(uri: Uri, column: String): String? {
    return try {
        // A null cursor yields null, and use closes the cursor even when reading throws.
        contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            // Only the first row is read, and a column the provider lacks gives index -1 and so
            // null.
            if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
        }?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        // Any provider failure just means there is no value, so the next column or the fallback is
        // tried.
        null
    }
}

/**
 * Asks the media scanner to scan the paths (added, changed or deleted files) and calls callback
 * once every path has been scanned, on the scanner's thread. Empty paths are skipped.
 */
fun Context.rescanPaths(paths: List<String>, callback: (() -> Unit)? = null) {
    val files = paths.filter { it.isNotEmpty() }
    if (files.isEmpty()) {
        // The callback still runs, at once, so a caller waiting on it is not left hanging.
        callback?.invoke()
        return
    }
    // Completions arrive once per path away from the calling thread, so the count is atomic: with
    // 3 paths, the callback runs after the third completion.
    val remaining = AtomicInteger(files.size)
    // A null MIME type array lets the scanner work out each type from the file itself.
    MediaScannerConnection.scanFile(applicationContext, files.toTypedArray(), null) { _, _ ->
        if (remaining.decrementAndGet() == 0) {
            callback?.invoke()
        }
    }
}

/**
 * rescanPaths for the paths and, for folders, everything below them.
 */
fun Context.scanPathsRecursively(paths: List<String>, callback: (() -> Unit)? = null) {
    val all = ArrayList<String>()
    // Each folder is listed before its contents, depth first.
    paths.forEach { addRecursively(File(it), all) }
    rescanPaths(all, callback)
}

private fun addRecursively(file: File, into: MutableList<String>) {
    into.add(file.absolutePath)
    if (file.isDirectory) {
        // listFiles gives null for an unreadable folder, which then adds only itself.
        file.listFiles()?.forEach { addRecursively(it, into) }
    }
}

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
