/*
 * A Glide decoder that recognizes TIFF data by its four-byte header and turns it into a Bitmap
 * through native code. handles() reads the first bytes of the stream and rewinds it when they
 * match. decode() then copies the whole stream into a temporary file in the cache directory and
 * passes that file's path to JniLibrary. It deletes the file and wraps the returned bitmap in a
 * SimpleResource.
 */
package com.pellevan.xnconvert

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream

import java.io.File
import java.io.FileOutputStream

class TiffDecoder(val context: Context) : ResourceDecoder<Any, Bitmap> {

    override fun handles(source: Any, options: Options): Boolean {
        if (source is RecyclableBufferedInputStream) {
            val buffer = ByteArray(4)
            // The return value of read is not checked, so a stream shorter than four bytes leaves
            // zero bytes in the buffer, and those match neither byte-order mark.
            source.read(buffer, 0, 4)
            // TIFF header: byte order "MM" or "II", followed by the magic number 42
            if ((buffer[0] == 0x4d.toByte() && buffer[1] == 0x4d.toByte()) || (buffer[0] == 0x49.toByte() && buffer[1] == 0x49.toByte()))
            {
                // Either byte pair is accepted, 2A 00 or 00 2A, whichever mark came first. reset()
                // then rewinds the stream to its mark, so decode() reads from the header again.
                if ((buffer[2] == 0x2a.toByte() && buffer[3] == 0x00.toByte()) || (buffer[2] == 0x00.toByte() && buffer[3] == 0x2a.toByte()))
                {
                    source.reset()
                    return true
                }
            }

        }
        return false
    }

    override fun decode(
        source: Any,
        width: Int,
        height: Int,
        options: Options
    ): Resource<Bitmap>? {
        if (source is RecyclableBufferedInputStream) {
            // The native loader takes a file path, so the stream is written to disk first;
            // readBytes() holds the whole image in memory while it is copied.
            val file = File.createTempFile("test.tif", null, context.cacheDir)
            val bytes = source.readBytes()
            FileOutputStream(file).use { it.write(bytes) }

            // Removed after decoding, or when the VM exits if decoding throws.
            file.deleteOnExit()

            val bitmap = JniLibrary().invokeLoadTiffAsBitmap(file.absolutePath)
            file.delete()
            return SimpleResource(bitmap)
        }
        return null
    }
}
