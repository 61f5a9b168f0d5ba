/*
 * Cuts the text once, at construction, at its last '/' and then cuts the name at its last dot.
 */
package com.pellevan.xnconvert.utils

/**
 * Splits a path (or a URI text) into folder, name and extension:
 * "/a/b/photo.jpg" gives path() "/a/b", filename() "photo", extension() "jpg".
 */
class FilenameHelper(private val fullPath: String) {
    /**
     * This is -1 when there is no '/', so name is the whole text and path() gives "". "/photo.jpg"
     * also gives path() "", and "a.tar.gz" gives filename() "a.tar".
     */
    private val separator = fullPath.lastIndexOf('/')
    private val name = fullPath.substring(separator + 1)
    // A leading dot (".hidden") starts the name, not an extension.
    private val dot = name.lastIndexOf('.')

    /** Name without folder and extension. */
    fun filename(): String = if (dot > 0) name.substring(0, dot) else name

    /** Extension without the dot, "" when there is none. */
    fun extension(): String = if (dot > 0) name.substring(dot + 1) else ""

    /** Parent folder without a trailing '/', "" when there is none. */
    fun path(): String = if (separator >= 0) fullPath.substring(0, separator) else ""
}
