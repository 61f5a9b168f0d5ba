// Stand-in for the androidx heifwriter library, which is not served here: only the members this app calls.
package androidx.heifwriter

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes one bitmap as a HEIC file. The encoding happens on stop() (or close() when stop() was not
 * called): the bitmap goes to a temporary PNG which Debian's `heif-enc` turns into the file.
 */
class HeifWriter private constructor(
    private val path: String,
    private val width: Int,
    private val height: Int,
    private val quality: Int
) : AutoCloseable {

    class Builder(private val path: String, private val width: Int, private val height: Int, inputMode: Int) {
        private var quality = 100

        init {
            // The library also accepts INPUT_MODE_BUFFER and INPUT_MODE_SURFACE; here any mode but
            // bitmap throws.
            require(inputMode == HeifWriter.INPUT_MODE_BITMAP) { "Only INPUT_MODE_BITMAP is supported" }
            require(width > 0 && height > 0) { "Invalid image size ${width}x$height" }
        }

        fun setQuality(quality: Int): Builder {
            require(quality in 0..100) { "Invalid quality $quality" }
            this.quality = quality
            return this
        }

        fun build(): HeifWriter = HeifWriter(path, width, height, quality)
    }

    companion object {
        const val INPUT_MODE_BITMAP = 2
    }

    private var bitmap: Bitmap? = null
    private var started = false
    private var written = false

    fun start() {
        started = true
    }

    fun addBitmap(bitmap: Bitmap) {
        check(started) { "start() was not called" }
        // A later call replaces the bitmap, so only one image is written; the library adds each
        // bitmap as a further image, up to setMaxImages.
        this.bitmap = bitmap
    }

    /** Encodes the added bitmap; it always waits until heif-enc ends ([timeoutMs] is not used). */
    fun stop(timeoutMs: Long) {
        if (written) return
        written = true
        val bm = bitmap ?: throw IOException("No bitmap added")
        val source = if (bm.width == width && bm.height == height) bm else Bitmap.createScaledBitmap(bm, width, height, true)
        val tmp = File.createTempFile("heifwriter", ".png")
        try {
            FileOutputStream(tmp).use {
                if (!source.compress(Bitmap.CompressFormat.PNG, 100, it)) throw IOException("Cannot write $tmp")
            }
            val process = ProcessBuilder("heif-enc", "-q", quality.toString(), "-o", path, tmp.absolutePath)
                .redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            val code = process.waitFor()
            if (code != 0 || !File(path).isFile) throw IOException("heif-enc failed ($code): $output")
        } finally {
            tmp.delete()
        }
    }

    override fun close() {
        if (!written && bitmap != null) stop(0)
    }
}
