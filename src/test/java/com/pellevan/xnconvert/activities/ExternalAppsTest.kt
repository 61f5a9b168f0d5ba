/*
 * Robolectric tests of MainActivity in two roles. In the first it receives images through
 * SEND_MULTIPLE or VIEW intents, and a menu of size choices processes them. In the second it
 * answers GET_CONTENT or PICK callers: the user selects listed images, and the result intent
 * carries the processed outputs. Each test starts from fresh singletons, two 400 x 300 images in
 * Pictures and registered providers. It drives dialogs, clicks and menu items directly and settles
 * the looper after each step. Output sizes are checked by decoding the bounds of the written files
 * or of the returned URI.
 */
package com.pellevan.xnconvert.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.FileProvider
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.ResizeSettings
import com.pellevan.xnconvert.views.AlbumView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** Images sent by other apps, and images handed back to apps that ask for some. */
@RunWith(RobolectricTestRunner::class)
class ExternalAppsTest {
    private lateinit var a: File
    private lateinit var b: File

    @Before
    fun images() {
        Host.fresh()
        // Runs AsyncTask bodies inline, so their work finishes within the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Both images are 400 x 300; every expected output size below is derived from that.
        a = Host.image(Host.pictures(), "a.jpg", 400, 300)
        b = Host.image(Host.pictures(), "b.png", 400, 300)
        Host.prepare()
    }

    /** Starts the launcher activity with what another app sends, and waits for its menu (opened 200 ms after layout). */
    private fun receive(intent: Intent): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { waitMenu() }

    private fun waitMenu() {
        Host.settle()
        // Advances the main looper clock by 300 ms, past the 200 ms delay, so the posted menu
        // opens.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /** Chooses the entry of that title in the context menu that shows. */
    private fun choose(title: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // first throws when no entry has that title, which fails the test.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        // Clicking by position and id triggers the list's item-click listener as a tap would.
        list.performItemClick(null, i, list.adapter.getItemId(i))
        waitMenu()
    }

    private fun size(path: String) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(path, it) }.let { "${it.outWidth} x ${it.outHeight}" }

    private fun send(vararg uris: Uri) = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(*uris))

    /** The image's MediaStore URI, as a gallery hands it: its id queried from the media provider. */
    private fun mediaStoreUri(file: File): Uri {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        Host.app.contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA), null, null, null)!!.use {
            // Matches the DATA column against the absolute path and builds the content URI from
            // the row id.
            while (it.moveToNext()) if (it.getString(1) == file.absolutePath) return ContentUris.withAppendedId(images, it.getLong(0))
        }
        throw AssertionError("${file.name} is not in the media provider")
    }

    /** The first image comes by its MediaStore URI, which the media provider serves. */
    @Test
    fun sentImagesTakeThePresetSize() {
        // A MediaStore URI and a file URI are sent together, so both kinds of source must be
        // accepted.
        val main = receive(send(mediaStoreUri(a), Uri.fromFile(b)))
        choose("Predefined size…")
        choose("200 x 150 (50%)")
        val result = shadowOf(main).nextStartedActivity
        val outs = result.getStringArrayListExtra("images")!!
        // Outputs land in Pictures/XnConvert named after their sources, and b.png comes out as
        // b.jpg.
        assertEquals(listOf("a.jpg", "b.jpg").map { File(Host.pictures(), "XnConvert/$it").path }, outs)
        // 50% of 400 x 300 is 200 x 150 for both images.
        assertEquals(listOf("200 x 150", "200 x 150"), outs.map { size(it) })
        val shown = Robolectric.buildActivity(ResultActivity::class.java, result).setup().get()
        // Sorted, because only which outputs are shown is checked, not their order.
        assertEquals(listOf("a.jpg", "b.jpg"), Host.shownNames(shown.findViewById<AlbumView>(R.id.album_view)).sorted())
    }

    /** The dialog reads the first image's size: a TIFF, which BitmapFactory cannot read, then a content URI. */
    @Test
    fun sentImagesTakeTheCustomSize() {
        val tiff = File(Host.pictures(), "t.tif").also { ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "tiff", it) }
        // The second image comes through FileProvider, as a content URI rather than a file path.
        val main = receive(send(Uri.fromFile(tiff), FileProvider.getUriForFile(Host.app, "com.pellevan.xnconvert.provider", b)))
        choose(main.getString(R.string.menu_custom_size))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(R.id.toggle_mode).getChildAt(0).performClick()
        dialog.findViewById<EditText>(R.id.width_size).setText("100")
        // Width 100 with an empty height is expected to keep the 4:3 ratio, so 400 x 300 becomes
        // 100 x 75.
        dialog.findViewById<EditText>(R.id.height_size).setText("")
        dialog.findViewById<View>(R.id.buttonOk).performClick()
        Host.settle()
        val outs = shadowOf(main).nextStartedActivity.getStringArrayListExtra("images")!!
        assertEquals(listOf("100 x 75", "100 x 75"), outs.map { size(it) })
    }

    @Test
    fun closingTheMenuWithoutChoiceFinishes() {
        val main = receive(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(a), "image/jpeg"))
        assertFalse(main.isFinishing)
        ShadowDialog.getLatestDialog().cancel()
        Host.settle()
        assertTrue(main.isFinishing)
    }

    /** Starts the launcher activity as a picking app would, and selects the listed images. */
    private fun pick(intent: Intent, count: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Host.settle()
        val album = main.findViewById<AlbumView>(R.id.album_view)
        // Laying out the list first creates the child views that the clicks below select.
        Host.shownNames(album)
        (0 until count).forEach { album.getChildAt(it).performClick() }
        return main
    }

    @Test
    fun getContentCallerGetsOneContentUriWithItsType() {
        // A single 50% preset, which the test applies through the options menu item with id 1.
        ProcessSettingsManager.getInstance(Host.app).settingsArray = arrayListOf(ProcessSettings("Half", arrayListOf(ResizeSettings("50%"))))
        val main = pick(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        val menu = shadowOf(main).optionsMenu
        // In picker mode the delete and share actions are expected to be hidden.
        assertFalse(menu.findItem(R.id.main_delete).isVisible || menu.findItem(R.id.main_share).isVisible)
        main.onOptionsItemSelected(menu.findItem(1))
        Host.settle()
        assertTrue(main.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(main).resultCode)
        val data = shadowOf(main).resultIntent
        assertEquals("com.pellevan.xnconvert.provider", data.data!!.authority)
        assertEquals("image/jpeg", data.type)
        // The read grant flag lets the caller open the returned content URI.
        assertTrue(data.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        main.contentResolver.openInputStream(data.data!!)!!.use { BitmapFactory.decodeStream(it, null, options) }
        // The returned image is readable through the resolver and is half of 400 x 300.
        assertEquals(Pair(200, 150), Pair(options.outWidth, options.outHeight))
    }

    @Test
    fun pickCallerGetsCanceledWhenThePickedImageIsGone() {
        ProcessSettingsManager.getInstance(Host.app).settingsArray = arrayListOf(ProcessSettings("Half", arrayListOf(ResizeSettings("50%"))))
        val main = pick(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        // Both sources are deleted after selection, so nothing can be produced and the caller is
        // expected to get RESULT_CANCELED.
        a.delete()
        b.delete()
        main.onOptionsItemSelected(shadowOf(main).optionsMenu.findItem(1))
        Host.settle()
        assertTrue(main.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).resultCode)
    }

    /** Runs the selection through the editor's Go, and hands the editor's result to the launcher activity. */
    private fun throughEditor(main: MainActivity): Intent {
        main.findViewById<View>(R.id.fab).performClick()
        // The fab starts ResizeActivity for a result, and that request's intent is reused to build
        // the editor.
        val request = shadowOf(main).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(ResizeActivity::class.java, request.intent).setup().get()
        Host.settle()
        editor.findViewById<View>(R.id.btn_go).performClick()
        Host.settle()
        assertTrue(editor.isFinishing)
        // Hands the editor's result code and intent to MainActivity as the framework would, after
        // which MainActivity is expected to finish with its own result.
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        assertTrue(main.isFinishing)
        return shadowOf(main).resultIntent
    }

    @Test
    fun allowMultipleCallerGetsEveryOutputThroughTheEditor() {
        val main = pick(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 2)
        val clip = throughEditor(main).clipData!!
        // Keeps the part after /Pictures/ and drops the extension, since only the folder and names
        // are checked.
        val paths = (0 until clip.itemCount).map { clip.getItemAt(it).uri.path!!.substringAfterLast("/Pictures/") }
        assertEquals(listOf("XnConvert/a", "XnConvert/b"), paths.map { it.substringBeforeLast('.') }.sorted())
    }

    @Test
    fun singlePickCallerGetsTheOutputAsDataThroughTheEditor() {
        val data = throughEditor(pick(Intent(Intent.ACTION_PICK).setType("image/*"), 1)).data!!
        assertEquals("com.pellevan.xnconvert.provider", data.authority)
        // A single pick gets its output as the intent's data, a FileProvider URI into
        // Pictures/XnConvert.
        assertTrue(data.path!!.contains("/Pictures/XnConvert/"))
    }
}
