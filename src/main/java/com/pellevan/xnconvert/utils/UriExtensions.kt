/*
 * Resolves a Uri to a file path by querying the MediaStore DATA column through the activity,
 * falling back to the Uri's own path when no activity or matching row exists.
 */
package com.pellevan.xnconvert.utils

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore

fun Uri.getPath(activity: Activity?): String? {
    val proj = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = activity?.managedQuery(this, proj, null, null, null)
    if (cursor != null) {
        try {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        } catch (e: Exception) {
        }
    }
    // try from uri
    return this.path
}
