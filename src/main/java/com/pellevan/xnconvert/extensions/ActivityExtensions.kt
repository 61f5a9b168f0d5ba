/*
 * Activity helpers: one fills the cached SD card path in the background, one routes back presses
 * through a handler, and one builds a share chooser. Sharing relies on getFilePublicUri for
 * content URIs and on getMimeType for the intent type.
 */
package com.pellevan.xnconvert.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.pellevan.xnconvert.helpers.Config
import java.io.File

/**
 * Finds the SD card path off the main thread, stores it in Config.sdCardPath ("" when there is
 * none) and, when a card was found, runs callback on the main thread.
 */
fun Activity.updateSDCardPath(callback: () -> Unit) {
    // The storage queries run on a plain background thread, so the calling thread is not held
    // while volumes are inspected.
    Thread {
        Config.sdCardPath = findSDCardPath()
        // When no card is found the callback never runs, so callers must not wait on it.
        if (Config.sdCardPath.isNotEmpty()) {
            runOnUiThread { callback() }
        }
    }.start()
}

/**
 * Routes the back button through handler. When handler returns true the default back runs (the
 * activity finishes); when it returns false the press is consumed. The callback stays registered
 * for later presses.
 */
fun ComponentActivity.onBackButtonPressed(handler: () -> Boolean) {
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (handler()) {
                // Without disabling this callback first, onBackPressed would dispatch to this same
                // callback again instead of reaching the default handling.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    })
}

/**
 * Shares the files through a chooser: ACTION_SEND for one file, ACTION_SEND_MULTIPLE for more,
 * with FileProvider URIs ("$applicationId.provider") and read permission. A messageResId other
 * than 0 adds that string as the text. Nothing happens for an empty list.
 */
fun Activity.sharePathsIntent(paths: List<String>, applicationId: String, messageResId: Int) {
    if (paths.isEmpty()) {
        return
    }
    val uris = ArrayList<Uri>(paths.map { getFilePublicUri(File(it), applicationId) })
    // A single URI goes as one parcelable extra; two or more need the list form and
    // ACTION_SEND_MULTIPLE.
    val intent = if (uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, uris.first())
        }
    } else {
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
    }
    intent.type = paths.getMimeType()
    if (messageResId != 0) {
        intent.putExtra(Intent.EXTRA_TEXT, getString(messageResId))
    }
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // A null title leaves the chooser's heading to the system.
    startActivity(Intent.createChooser(intent, null))
}
