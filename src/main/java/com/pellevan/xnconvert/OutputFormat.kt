/*
 * Lists output image formats and maps each one to a file extension and to an integer code for
 * native code.
 */
package com.pellevan.xnconvert

enum class OutputFormat(value: Int) {
    JPEG(0),
    PNG(1),
    WEBP(2),
    TIFF(3),
    HEIC(4);

    fun defaultExtension(): String {
        return when (this) {
            PNG -> "png"
            WEBP -> "webp"
            HEIC -> "heic"
            else -> "jpg"
        }
    }

    /**
     * TIFF and HEIC both yield 0, the same code as JPEG.
     */
    fun ndkFormat(): Int {
        return when (this) {
            PNG -> 1
            WEBP -> 2
            else -> 0
        }
    }

    companion object {
        /**
         * Indexes by ordinal, so an out-of-range value throws.
         */
        fun valueOf(value: Int): OutputFormat {
            return values()[value]
        }

    }
}
