/*
 * The host's application object (the manifest names none, so a device would use android.app.Application).
 * Robolectric's native graphics runtime loads on its first use and aborts the whole JVM when that first use is on a
 * background thread (a thumbnail decode, say), and so does its first use of NIO buffers: this touches both once on
 * the main thread at start.
 */
package com.pellevan.xnconvert.host

import android.app.Application
import android.graphics.Bitmap
import java.nio.ByteBuffer

class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4))
        bitmap.recycle()
    }
}
