/*
 * The host's application object (the manifest names none, so a device would use android.app.Application).
 * Robolectric's native graphics runtime loads on its first use and aborts the whole JVM when that first use is on a
 * background thread (a thumbnail decode, say): this touches the graphics once on the main thread at start.
 */
package com.pellevan.xnconvert.host

import android.app.Application
import android.graphics.Bitmap

class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).recycle()
    }
}
