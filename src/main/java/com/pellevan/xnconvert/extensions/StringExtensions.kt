/*
 * Path and file-name helpers on String, plus a MIME lookup built on them and a Boolean-to-Int
 * conversion. getMimeType relies on getFilenameExtension, which looks only at the last path
 * segment.
 */
package com.pellevan.xnconvert.extensions

import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * This table is checked before MimeTypeMap, so these image extensions map the same way on every
 * device.
 */
private val imageMimeTypes = mapOf(
    "jpg" to "image/jpeg",
    "jpeg" to "image/jpeg",
    "png" to "image/png",
    "webp" to "image/webp",
    "gif" to "image/gif",
    "bmp" to "image/bmp",
    "heic" to "image/heic",
    "heif" to "image/heif",
    "tif" to "image/tiff",
    "tiff" to "image/tiff"
)

/**
 * MIME type from the file extension of a path: "/a/b.jpg" gives "image/jpeg". "" when unknown.
 */
fun String.getMimeType(): String {
    // Lowercased with the root locale, so "JPG" gives "jpg" whatever the user's locale is.
    val extension = getFilenameExtension().lowercase(Locale.ROOT)
    // A name without a dot, or a path such as "/a.b/c", has no extension and gives "".
    if (extension.isEmpty()) {
        return ""
    }
    // "/a/B.PNG" gives "image/png" from the table; an extension in neither table gives "".
    return imageMimeTypes[extension]
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        ?: ""
}

/** "/a/b/c.jpg" gives "/a/b"; "" when there is no '/'. */
fun String.getParentPath(): String = substringBeforeLast('/', "")

/** "/a/b/c.jpg" gives "c.jpg". */
fun String.getFilenameFromPath(): String = substringAfterLast('/')

/** "/a/b/c.jpg" or "c.jpg" gives "jpg"; "" when the name has no extension. */
fun String.getFilenameExtension(): String = getFilenameFromPath().substringAfterLast('.', "")

/** True for a non-empty string of ASCII digits only. */
fun String.areDigitsOnly(): Boolean = isNotEmpty() && all { it in '0'..'9' }

/**
 * true gives 1 and false gives 0.
 */
fun Boolean.toInt(): Int = if (this) 1 else 0
