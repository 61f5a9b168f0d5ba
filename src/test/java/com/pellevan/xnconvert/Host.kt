/*
 * Gives Robolectric tests a device-like environment: a Pictures folder under the storage root, a
 * registered media provider and FileProvider, granted storage permissions and sample images, plus
 * helpers to start the launcher and read what a list shows. A test calls fresh, writes its images,
 * then calls prepare before starting any activity. It calls settle after anything that posts work.
 */
package com.pellevan.xnconvert

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.host.MediaStoreImagesProvider
import com.pellevan.xnconvert.settings.PrefsBase
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.SingletonHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The host's part, as a device gives it: storage with pictures, the media provider, the user's grants. */
object Host {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The device's Pictures folder; the storage root is set to its parent, as on a device. */
    fun pictures(): File {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Making the storage root the parent of Pictures sends paths built from
        // getExternalStorageDirectory into the test images' folder.
        ShadowEnvironment.setExternalStorageDirectory(pictures.parentFile!!.toPath())
        return pictures.apply { mkdirs() }
    }

    /**
     * The app's singletons (the preferences and the template manager) outlive a test's application:
     * each test starts them anew (@Before), as a new process would, so no test sees another's settings.
     */
    fun fresh() {
        val prefs = PrefsBase::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        val creators = mapOf<SingletonHolder<*, Context>, (Context) -> Any>(
            PrefsBase to { prefs.newInstance(it) }, ProcessSettingsManager to ::ProcessSettingsManager)
        for ((holder, creator) in creators) {
            // Both fields are set by reflection: instance goes back to null and creator is set to
            // the function from the map.
            SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
            SingletonHolder::class.java.getDeclaredField("creator").apply { isAccessible = true }.set(holder, creator)
        }
        Config.isPro = false
    }

    /** Registers the media provider and grants the storage permissions, as the user would. */
    fun prepare() {
        pictures()
        Robolectric.setupContentProvider(MediaStoreImagesProvider::class.java, "media")
        // FileProvider keeps its roots in a static cache made for an earlier test's storage folder: make them anew
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // The provider is built from the manifest entry for <package>.provider, the same authority
        // the tests pass to getUriForFile.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(app.packageManager.resolveContentProvider("${app.packageName}.provider", 0)!!)
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES
        )
    }

    /** Writes a w x h image of one colour as a JPEG or PNG file, with the given modification time. */
    fun image(dir: File, name: String, w: Int, h: Int, color: Int = Color.BLUE, modified: Long = 0): File {
        val file = File(dir, name)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val format = if (name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().use { bitmap.compress(format, 90, it) }
        // The default of 0 leaves the time of writing in place.
        if (modified > 0) file.setLastModified(modified)
        return file
    }

    /** Starts the launcher activity that the manifest names, and lets it settle. */
    fun startLauncher(): ActivityController<Activity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().also { settle() }
    }

    fun settle() {
        // Three rounds of idle, pause and idle give work on other threads time to post back to the
        // main looper and have those posts run.
        repeat(3) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /** The first label of each item the list shows. */
    fun shownNames(list: RecyclerView): List<String> {
        list.measure(0, 0)
        // measure(0, 0) passes unspecified specs. The 20000-pixel height lets a short list lay out
        // every item, and only laid-out children are read.
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label1).text.toString() }
    }
}
