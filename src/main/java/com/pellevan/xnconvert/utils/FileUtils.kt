/*
 * Two stateless helpers. One maps storage-access tree URIs to file-system paths where the primary
 * volume allows it. The other deletes a file together with its MediaStore row.
 */
package com.pellevan.xnconvert.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import java.io.File

object FileUtils {
    /**
     * File path of a document tree URI on the primary volume: the tree id "primary:Some/Dir" gives
     * <external storage>/Some/Dir. Trees on other volumes have no known path and give the URI
     * text.
     */
    fun getFullPathFromTreeUri(context: Context, uri: Uri): String {
        // Non-tree URIs make getTreeDocumentId throw, and the URI text is returned instead.
        val treeId = try {
            DocumentsContract.getTreeDocumentId(uri)
        } catch (e: Exception) {
            return uri.toString()
        }
        val volume = treeId.substringBefore(':')
        if (volume != "primary") {
            return uri.toString()
        }
        // "primary:DCIM/" gives relative "DCIM" and the path <root>/DCIM; "primary:" or "primary"
        // gives "" and the root itself.
        val relative = treeId.substringAfter(':', "").trim('/')
        val root = Environment.getExternalStorageDirectory().absolutePath
        return if (relative.isEmpty()) root else "$root/$relative"
    }

    /**
     * Deletes the file and its MediaStore entry. Returns true when the file is gone.
     */
    fun deleteFile(context: Context, file: File): Boolean {
        val path = file.absolutePath
        file.delete()
        try {
            // The row is matched on the DATA column using the path taken before deleting. A
            // failure here is only logged, so the result depends on the file alone.
            context.contentResolver.delete(
                MediaStore.Files.getContentUri("external"),
                "${MediaStore.MediaColumns.DATA} = ?",
                arrayOf(path)
            )
        } catch (e: Exception) {
            Log.d("Xn", e.message ?: "")
        }
        return !file.exists()
    }
}
