/*
 * Declares the Kotlin side of a native image pipeline. Each external function is bound to code in
 * native-lib, which the companion's init loads when the class is initialized, so no external call
 * can resolve before then. A Long handle from invokeCreate or invokeClone carries one image
 * through load, geometry, color and watermark calls to invokeSave. invokeGetBitmap,
 * invokeSetBitmap, invokeGetRect and invokeSetRect move pixels between that handle and Android
 * Bitmaps.
 */
package com.pellevan.xnconvert

import android.graphics.Bitmap

/**
 * Every method except invokeCreate and the two TIFF calls takes as its first argument the Long
 * handle returned by invokeCreate or invokeClone. Most return an Int status from native code.
 */
class JniLibrary {

    external fun invokeCreate(): Long
    external fun invokeClone(ptr: Long, size: Int): Long
    external fun invokeDelete(ptr: Long)
    external fun invokeLoad(ptr: Long, filename: String, max_size: Int): Int
    external fun invokeLoadWithFd(ptr: Long, file_id: Int, max_size: Int): Int
    external fun invokeResize(ptr: Long, width: Int, height: Int, method: Int, sharpen: Int): Int
    external fun invokeRotate(ptr: Long, rotation: Int): Int
    external fun invokeFlip(ptr: Long, flip: Int): Int
    external fun invokeCrop(ptr: Long, x: Float, y: Float, width: Float, height: Float): Int
    external fun invokeCanvas(ptr: Long, width: Int, height: Int, color: Int): Int
    external fun invokeSave(
        ptr: Long,
        filename: String,
        format: Int,
        quality: Int,
        keep_exif: Int,
        keep_gps: Int
    ): Int
    external fun invokeExposure(ptr: Long, exposure: Float): Int
    external fun invokeWhiteBalance(ptr: Long, cutLimit: Float): Int
    external fun invokeAdjust(
        ptr: Long,
        brightness: Float,
        contrast: Float,
        saturation: Float,
        gamma: Float
    ): Int
    external fun invokeWatermarkWithFd(
        ptr: Long,
        file_id: Int,
        use_alpha: Int,
        opacity: Int,
        x: Int,
        y: Int,
        w: Int,
        h: Int
    ): Int
    external fun invokeLoadTiffInfo(
        filename: String,
        array: IntArray
    ): Int
    /**
     * Needs no handle: it reads the TIFF by file name and returns the pixels directly as a Bitmap.
     */
    external fun invokeLoadTiffAsBitmap(filename: String): Bitmap
    external fun invokeSetBitmap(ptr: Long, bmp: Bitmap): Int
    external fun invokeGetBitmap(ptr: Long): Bitmap
    external fun invokeGetHeight(ptr: Long): Int
    external fun invokeGetWidth(ptr: Long): Int
    external fun invokeGetRes(ptr: Long): Int
    external fun invokeGetRect(ptr: Long, x1: Int, y1: Int, x2: Int, y2: Int): Bitmap
    external fun invokeSetRect(ptr: Long, bm: Bitmap, x: Int, y: Int): Int

    companion object {

        // Loads the 'native-lib' library when the class is initialized.
        init {
            // System.loadLibrary throws UnsatisfiedLinkError if native-lib cannot be found, and
            // that error surfaces as a failure to initialize JniLibrary.
            System.loadLibrary("native-lib")
        }
    }
}
