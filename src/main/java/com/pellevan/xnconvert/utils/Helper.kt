/*
 * Picks a free output file under a folder of the output root, naming it after the source image.
 */
package com.pellevan.xnconvert.utils

import java.io.File

object Helper {
    /**
     * Output file folder/appDir/<source name>.<extension>, with _1, _2, ... appended to the name
     * when a file of that name exists. The folder is created; returns null when it cannot be.
     * sourceFilename may be a full path: only its name without extension is used.
     */
    fun getOutputMediaFile(folder: String, appDir: String, sourceFilename: String, extension: String): File? {
        val dir = File(folder, appDir)
        if (!dir.isDirectory && !dir.mkdirs()) {
            return null
        }

        val name = FilenameHelper(sourceFilename).filename().ifEmpty { "image" }
        var file = File(dir, "$name.$extension")
        var index = 1
        // Probes a.jpg, then a_1.jpg, a_2.jpg and so on, and returns the first that does not
        // exist. The file itself is not created here.
        while (file.exists()) {
            file = File(dir, "${name}_$index.$extension")
            index++
        }
        return file
    }
}
