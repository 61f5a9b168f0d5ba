// Host-side stand-in (Robolectric shadow) for the device's media scanner: Robolectric's own
// MediaScannerConnection.scanFile only records the paths and never calls back. The media provider
// stand-in (MediaStoreImagesProvider) reads the files themselves, so there is nothing to index:
// each path is reported as scanned, as the device's scanner does once it is done with it.
package com.pellevan.xnconvert.host

import android.content.Context
import android.media.MediaScannerConnection
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MediaScannerConnection::class)
class ShadowMediaScannerConnection {
    companion object {
        /** Every path scanned so far. */
        val scanned: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>?, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            // Calls back at once with a null Uri, unlike Android, which scans in the background
            // and passes the scanned file's Uri.
            paths?.forEach { scanned.add(it); callback?.onScanCompleted(it, null) }
        }
    }
}
