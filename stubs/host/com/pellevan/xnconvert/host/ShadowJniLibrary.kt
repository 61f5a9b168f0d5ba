// Host-side stand-in (Robolectric shadow) for com.pellevan.xnconvert.JniLibrary, whose external
// functions live in the maker's native library "native-lib", which is not available. The image work
// is done here with android.graphics (real pixels under graphicsMode=NATIVE), androidx ExifInterface
// and, for TIFF, javax.imageio. A handle (Long) maps to one image: its current ARGB_8888 bitmap, the
// source bytes (for EXIF on save) and its resolution. Statuses: 0 success, -1 failure.
package com.pellevan.xnconvert.host

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import androidx.exifinterface.media.ExifInterface

import com.pellevan.xnconvert.JniLibrary

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import javax.imageio.ImageIO

import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt

@Implements(JniLibrary::class)
class ShadowJniLibrary {

    private class Image(var bitmap: Bitmap? = null, var source: ByteArray? = null, var res: Int = 72)

    companion object {
        private val images = ConcurrentHashMap<Long, Image>()
        private val nextId = AtomicLong(1)

        // Tags that describe the old file's layout or are rewritten for the new one.
        private val notCopied = setOf(
            "ImageWidth", "ImageLength", "PixelXDimension", "PixelYDimension", "Orientation",
            "JPEGInterchangeFormat", "JPEGInterchangeFormatLength", "StripOffsets", "StripByteCounts",
            "RowsPerStrip", "Compression", "BitsPerSample", "SamplesPerPixel", "PhotometricInterpretation",
            "PlanarConfiguration", "NewSubfileType", "SubfileType", "ThumbnailImageLength",
            "ThumbnailImageWidth", "ThumbnailOrientation", "MakerNote", "Xmp"
        )
        private val exifTags: List<String> by lazy {
            ExifInterface::class.java.fields
                .filter { it.name.startsWith("TAG_") && it.type == String::class.java && Modifier.isStatic(it.modifiers) }
                .map { it.get(null) as String }
                .distinct()
                .filter { it !in notCopied }
        }
    }

    // ---- handles ----

    @Implementation
    protected fun invokeCreate(): Long {
        val id = nextId.getAndIncrement()
        images[id] = Image()
        return id
    }

    /** A copy of the image; with size > 0 it is scaled to that width (ResizeActivity's preview). */
    @Implementation
    protected fun invokeClone(ptr: Long, size: Int): Long {
        val src = images[ptr] ?: return 0
        val bitmap = src.bitmap?.let { b ->
            if (size > 0) {
                scale(b, size, (b.height * size.toFloat() / b.width).roundToInt(), true)
            } else b
        }
        val id = nextId.getAndIncrement()
        images[id] = Image(bitmap?.copy(Bitmap.Config.ARGB_8888, true), src.source, src.res)
        return id
    }

    @Implementation
    protected fun invokeDelete(ptr: Long) {
        images.remove(ptr)
    }

    // ---- loading ----

    /** fd is a detached descriptor: this call owns it and closes it. */
    @Implementation
    protected fun invokeLoadWithFd(ptr: Long, file_id: Int, max_size: Int): Int =
        load(ptr, readFd(file_id), max_size)

    private fun load(ptr: Long, bytes: ByteArray?, maxSize: Int): Int {
        val image = images[ptr] ?: return -1
        var b = decode(bytes ?: return -1) ?: return -1
        if (maxSize > 0 && max(b.width, b.height) > maxSize) {
            val f = maxSize.toFloat() / max(b.width, b.height)
            b = scale(b, (b.width * f).roundToInt(), (b.height * f).roundToInt(), true)
        }
        image.bitmap = mutable(b)
        image.source = bytes
        image.res = dpi(exif(bytes))
        return 0
    }

    private fun readFd(fd: Int): ByteArray? {
        if (fd <= 0) return null
        return try {
            File("/proc/self/fd/$fd").readBytes()
        } catch (e: Exception) {
            null
        } finally {
            ShadowParcelFileDescriptorDetach.release(fd)
        }
    }

    /** Decodes JPEG/PNG/WEBP (or TIFF through javax.imageio) and applies the EXIF orientation. */
    private fun decode(bytes: ByteArray): Bitmap? {
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }
        val b = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ?: toBitmap(try { ImageIO.read(ByteArrayInputStream(bytes)) } catch (e: Exception) { null })
            ?: return null
        val exif = exif(bytes) ?: return b
        val m = Matrix()
        m.postRotate(exif.rotationDegrees.toFloat())
        if (exif.isFlipped) m.postScale(-1f, 1f)
        return if (m.isIdentity) b else Bitmap.createBitmap(b, 0, 0, b.width, b.height, m, false)
    }

    private fun exif(bytes: ByteArray?): ExifInterface? =
        bytes?.let { try { ExifInterface(ByteArrayInputStream(it)) } catch (e: Exception) { null } }

    private fun dpi(exif: ExifInterface?): Int {
        val x = exif?.getAttributeDouble(ExifInterface.TAG_X_RESOLUTION, 0.0) ?: 0.0
        if (x <= 0.0) return 72
        // Resolution unit 3 is centimetres.
        val inch = if (exif!!.getAttributeInt(ExifInterface.TAG_RESOLUTION_UNIT, 2) == 3) x * 2.54 else x
        return inch.roundToInt()
    }

    private fun toBitmap(image: BufferedImage?): Bitmap? {
        if (image == null) return null
        val w = image.width
        val h = image.height
        return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888)
    }

    // ---- geometry ----

    /** method: index in @array/resize_methods, 3 = nearest neighbour, the others smooth (bilinear). sharpen 0..100. */
    @Implementation
    protected fun invokeResize(ptr: Long, width: Int, height: Int, method: Int, sharpen: Int): Int {
        val b = bitmap(ptr) ?: return -1
        if (width <= 0 || height <= 0) return -1
        var out = mutable(scale(b, width, height, method != 3))
        if (sharpen > 0) out = sharpen(out, sharpen)
        return set(ptr, out)
    }

    /** 90 = quarter turn clockwise, 180, -90 (or 270) = quarter turn counter-clockwise. */
    @Implementation
    protected fun invokeRotate(ptr: Long, rotation: Int): Int {
        val b = bitmap(ptr) ?: return -1
        if (rotation % 360 == 0) return 0
        val m = Matrix().apply { postRotate(rotation.toFloat()) }
        return set(ptr, Bitmap.createBitmap(b, 0, 0, b.width, b.height, m, rotation % 90 != 0))
    }

    /** 0 = mirror left-right, 1 = upside down. */
    @Implementation
    protected fun invokeFlip(ptr: Long, flip: Int): Int {
        val b = bitmap(ptr) ?: return -1
        val m = Matrix().apply { if (flip == 0) postScale(-1f, 1f) else postScale(1f, -1f) }
        return set(ptr, Bitmap.createBitmap(b, 0, 0, b.width, b.height, m, false))
    }

    /** x, y, width, height are fractions (0..1) of the image size. */
    @Implementation
    protected fun invokeCrop(ptr: Long, x: Float, y: Float, width: Float, height: Float): Int {
        val b = bitmap(ptr) ?: return -1
        val l = (x * b.width).roundToInt().coerceIn(0, b.width - 1)
        val t = (y * b.height).roundToInt().coerceIn(0, b.height - 1)
        val r = ((x + width) * b.width).roundToInt().coerceIn(l + 1, b.width)
        val bt = ((y + height) * b.height).roundToInt().coerceIn(t + 1, b.height)
        return set(ptr, Bitmap.createBitmap(b, l, t, r - l, bt - t))
    }

    /** New width x height image filled with color, the old image centred on it (cut if larger). */
    @Implementation
    protected fun invokeCanvas(ptr: Long, width: Int, height: Int, color: Int): Int {
        val b = bitmap(ptr) ?: return -1
        if (width <= 0 || height <= 0) return -1
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        out.eraseColor(color)
        Canvas(out).drawBitmap(b, ((width - b.width) / 2).toFloat(), ((height - b.height) / 2).toFloat(), null)
        return set(ptr, out)
    }

    private fun scale(b: Bitmap, w: Int, h: Int, smooth: Boolean): Bitmap {
        var src = b
        // Halve first so a large reduction averages pixels instead of skipping them.
        while (smooth && src.width / 2 >= w && src.height / 2 >= h && src.width > 1 && src.height > 1) {
            src = Bitmap.createScaledBitmap(src, src.width / 2, src.height / 2, true)
        }
        return Bitmap.createScaledBitmap(src, max(1, w), max(1, h), smooth)
    }

    /** 3x3 unsharp mask: p + k * (4p - sum of the 4 neighbours), k = amount / 100. */
    private fun sharpen(b: Bitmap, amount: Int): Bitmap {
        val w = b.width
        val h = b.height
        val k = amount / 100f
        val src = IntArray(w * h)
        b.getPixels(src, 0, w, 0, 0, w, h)
        val dst = src.copyOf()
        for (y in 1 until h - 1) {
            for (x in 1 until w - 1) {
                val i = y * w + x
                var out = src[i] and 0xff000000.toInt()
                var s = 16
                while (s >= 0) {
                    val c = src[i] shr s and 255
                    val n = (src[i - 1] shr s and 255) + (src[i + 1] shr s and 255) +
                        (src[i - w] shr s and 255) + (src[i + w] shr s and 255)
                    out = out or ((c + k * (4 * c - n)).roundToInt().coerceIn(0, 255) shl s)
                    s -= 8
                }
                dst[i] = out
            }
        }
        b.setPixels(dst, 0, w, 0, 0, w, h)
        return b
    }

    // ---- colour ----

    /** exposure -100..100 (ExposurePanelView): every channel times 2^(exposure / 50), i.e. +-2 EV. */
    @Implementation
    protected fun invokeExposure(ptr: Long, exposure: Float): Int {
        val f = 2.0.pow(exposure / 50.0)
        val lut = IntArray(256) { (it * f).roundToInt().coerceIn(0, 255) }
        return mapPixels(ptr) { px -> applyLuts(px, lut, lut, lut) }
    }

    /** Auto levels per channel, cutting the fraction cutLimit of darkest and brightest pixels. */
    @Implementation
    protected fun invokeWhiteBalance(ptr: Long, cutLimit: Float): Int = mapPixels(ptr) { px ->
        val hist = Array(3) { IntArray(256) }
        for (p in px) {
            hist[0][p shr 16 and 255]++
            hist[1][p shr 8 and 255]++
            hist[2][p and 255]++
        }
        val cut = (px.size * cutLimit.toDouble()).toLong()
        val luts = Array(3) { c ->
            var lo = 0
            var acc = 0L
            while (lo < 255 && acc + hist[c][lo] <= cut) acc += hist[c][lo++]
            var hi = 255
            acc = 0L
            while (hi > 0 && acc + hist[c][hi] <= cut) acc += hist[c][hi--]
            if (hi <= lo) IntArray(256) { it }
            else IntArray(256) { ((it - lo) * 255f / (hi - lo)).roundToInt().coerceIn(0, 255) }
        }
        applyLuts(px, luts[0], luts[1], luts[2])
    }

    /**
     * AdjustPanelView ranges: brightness -100..100 added on the 0..255 scale, contrast 0.5..1.5 as a
     * factor around mid grey, gamma 0.01..2.01 as v^(1/gamma) (above 1 brightens), saturation 0..2
     * as a factor on the distance from the luminance. 0, 1, 1, 1 leaves the image unchanged.
     */
    @Implementation
    protected fun invokeAdjust(ptr: Long, brightness: Float, contrast: Float, saturation: Float, gamma: Float): Int {
        val lut = IntArray(256) {
            val v = ((it - 127.5f) * contrast + 127.5f + brightness).coerceIn(0f, 255f)
            (255.0 * (v / 255.0).pow(1.0 / gamma)).roundToInt().coerceIn(0, 255)
        }
        return mapPixels(ptr) { px ->
            applyLuts(px, lut, lut, lut)
            if (saturation != 1f) {
                for (i in px.indices) {
                    val p = px[i]
                    val r = p shr 16 and 255
                    val g = p shr 8 and 255
                    val b = p and 255
                    val lum = 0.213f * r + 0.715f * g + 0.072f * b
                    fun sat(c: Int) = (lum + (c - lum) * saturation).roundToInt().coerceIn(0, 255)
                    px[i] = (p and 0xff000000.toInt()) or (sat(r) shl 16) or (sat(g) shl 8) or sat(b)
                }
            }
        }
    }

    private fun applyLuts(px: IntArray, r: IntArray, g: IntArray, b: IntArray) {
        for (i in px.indices) {
            val p = px[i]
            px[i] = (p and 0xff000000.toInt()) or (r[p shr 16 and 255] shl 16) or
                (g[p shr 8 and 255] shl 8) or b[p and 255]
        }
    }

    private fun mapPixels(ptr: Long, f: (IntArray) -> Unit): Int {
        val b = bitmap(ptr) ?: return -1
        val px = IntArray(b.width * b.height)
        b.getPixels(px, 0, b.width, 0, 0, b.width, b.height)
        f(px)
        b.setPixels(px, 0, b.width, 0, 0, b.width, b.height)
        return 0
    }

    // ---- watermark ----

    /**
     * Draws the image read from file_id (a detached descriptor, closed here) scaled to w x h at x, y,
     * with opacity 0..255; its own alpha channel is used only when use_alpha != 0.
     */
    @Implementation
    protected fun invokeWatermarkWithFd(ptr: Long, file_id: Int, use_alpha: Int, opacity: Int, x: Int, y: Int, w: Int, h: Int): Int {
        val bytes = readFd(file_id)
        val b = bitmap(ptr) ?: return -1
        if (w <= 0 || h <= 0) return -1
        var mark = mutable(scale(decode(bytes ?: return -1) ?: return -1, w, h, true))
        if (use_alpha == 0) {
            val px = IntArray(w * h)
            mark.getPixels(px, 0, w, 0, 0, w, h)
            for (i in px.indices) px[i] = px[i] or 0xff000000.toInt()
            mark = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
        }
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { alpha = opacity.coerceIn(0, 255) }
        Canvas(b).drawBitmap(mark, x.toFloat(), y.toFloat(), paint)
        return 0
    }

    // ---- bitmap access ----

    @Implementation
    protected fun invokeSetBitmap(ptr: Long, bmp: Bitmap): Int {
        val image = images[ptr] ?: return -1
        image.bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true) ?: return -1
        image.source = null
        image.res = 72
        return 0
    }

    @Implementation
    protected fun invokeGetBitmap(ptr: Long): Bitmap? = bitmap(ptr)?.copy(Bitmap.Config.ARGB_8888, true)

    @Implementation
    protected fun invokeGetHeight(ptr: Long): Int = bitmap(ptr)?.height ?: 0

    @Implementation
    protected fun invokeGetWidth(ptr: Long): Int = bitmap(ptr)?.width ?: 0

    /** Dots per inch from the source's EXIF XResolution, else 72. */
    @Implementation
    protected fun invokeGetRes(ptr: Long): Int = images[ptr]?.res ?: 72

    /** Copy of the rectangle [x1, x2) x [y1, y2); parts outside the image are transparent. */
    @Implementation
    protected fun invokeGetRect(ptr: Long, x1: Int, y1: Int, x2: Int, y2: Int): Bitmap? {
        val b = bitmap(ptr) ?: return null
        val out = Bitmap.createBitmap(max(1, x2 - x1), max(1, y2 - y1), Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(b, -x1.toFloat(), -y1.toFloat(), null)
        return out
    }

    /** Writes bm's pixels back at x, y (replacing, not blending), clipped to the image. */
    @Implementation
    protected fun invokeSetRect(ptr: Long, bm: Bitmap, x: Int, y: Int): Int {
        val b = bitmap(ptr) ?: return -1
        val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC) }
        Canvas(b).drawBitmap(bm, x.toFloat(), y.toFloat(), paint)
        return 0
    }

    private fun bitmap(ptr: Long): Bitmap? = images[ptr]?.bitmap

    private fun set(ptr: Long, b: Bitmap): Int {
        val image = images[ptr] ?: return -1
        image.bitmap = mutable(b)
        return 0
    }

    private fun mutable(b: Bitmap): Bitmap =
        if (b.isMutable && b.config == Bitmap.Config.ARGB_8888) b else b.copy(Bitmap.Config.ARGB_8888, true)

    // ---- saving ----

    /**
     * format (OutputFormat.ndkFormat): 0 JPEG, 1 PNG, 2 WEBP; quality 0..100. With keep_exif != 0 the
     * source's EXIF tags are copied to JPEG and PNG outputs (the output settings offer no metadata
     * for WEBP), GPS tags only when keep_gps != 0, with orientation set to normal and the new size.
     */
    @Suppress("DEPRECATION")
    @Implementation
    protected fun invokeSave(ptr: Long, filename: String, format: Int, quality: Int, keep_exif: Int, keep_gps: Int): Int {
        val image = images[ptr] ?: return -1
        val b = image.bitmap ?: return -1
        val compressFormat = when (format) {
            1 -> Bitmap.CompressFormat.PNG
            2 -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        try {
            FileOutputStream(filename).use { if (!b.compress(compressFormat, quality, it)) return -1 }
        } catch (e: Exception) {
            return -1
        }
        val source = image.source
        if (keep_exif != 0 && format != 2 && source != null) {
            try {
                val from = ExifInterface(ByteArrayInputStream(source))
                val to = ExifInterface(filename)
                for (tag in exifTags) {
                    if (keep_gps == 0 && tag.startsWith("GPS")) continue
                    from.getAttribute(tag)?.let { to.setAttribute(tag, it) }
                }
                to.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
                to.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, b.width.toString())
                to.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, b.height.toString())
                to.setAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION, b.width.toString())
                to.setAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION, b.height.toString())
                to.saveAttributes()
            } catch (e: Exception) {
                return -1
            }
        }
        return 0
    }

    // ---- TIFF ----

    /** array[0] = width, array[1] = height of the first TIFF page. */
    @Implementation
    protected fun invokeLoadTiffInfo(filename: String, array: IntArray): Int {
        try {
            ImageIO.createImageInputStream(File(filename))?.use { stream ->
                val reader = ImageIO.getImageReaders(stream).asSequence().firstOrNull() ?: return -1
                reader.setInput(stream)
                if (array.isNotEmpty()) array[0] = reader.getWidth(0)
                if (array.size > 1) array[1] = reader.getHeight(0)
                reader.dispose()
                return 0
            }
        } catch (e: Exception) {
        }
        return -1
    }

    @Implementation
    protected fun invokeLoadTiffAsBitmap(filename: String): Bitmap? =
        try { toBitmap(ImageIO.read(File(filename))) } catch (e: Exception) { null }
}
