/*
 * Drives ImageActivity, the single-image editor, under Robolectric with real PNG and JPEG files,
 * and checks the results through the header text, the pixels of the shown bitmap and the files
 * written. Most tests use a 400 x 300 picture whose top left quarter is red, so any crop, resize,
 * rotation or flip can be read back by sampling pixels on either side of the expected red-blue
 * edge. Helpers tap the toolbar buttons, walk the dialogs or the CropActivity those buttons open,
 * and hand results back before asserting. The header reads "original -> current" once the image is
 * edited, and only the original size before that.
 */
package com.pellevan.xnconvert.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.RotateMode
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.RotateSettings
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
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageActivityTest {

    /**
     * Runs before every test so the settings singleton serves this test's application.
     */
    @Before
    fun fresh() = Host.fresh()

    /** A w x h blue PNG whose top left quarter is red. */
    private fun corner(w: Int, h: Int): File {
        // Red fills x < w/2 and y < h/2; for 400 x 300 that is columns 0..199 and rows 0..149, so
        // the edges sit at x = 200 and y = 150.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        for (x in 0 until w / 2) for (y in 0 until h / 2) bitmap.setPixel(x, y, Color.RED)
        val file = File(Host.pictures(), "corner.png")
        // PNG is lossless, so sampled pixels come back as exactly Color.RED or Color.BLUE, which
        // color() depends on.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Starts ImageActivity with the intent MainActivity's edit button gives. */
    private fun open(file: File, templates: List<ProcessSettings> = emptyList()): ImageActivity {
        Host.prepare()
        // Templates are stored before the activity is built, so its options menu is created with
        // them; an empty list leaves the manager's content as it is.
        if (templates.isNotEmpty()) ProcessSettingsManager.getInstance(Host.app).settingsArray = ArrayList(templates)
        val intent = Intent(Host.app, ImageActivity::class.java).putExtra("filename", file.absolutePath)
        return Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get().also { Host.settle() }
    }

    private fun header(a: Activity) = a.findViewById<TextView>(R.id.textview_header).text.toString()
    /**
     * Pixel checks read the bitmap in the ImageView, not the file on disk.
     */
    private fun shown(a: Activity) = (a.findViewById<ImageView>(R.id.image_view).drawable as BitmapDrawable).bitmap
    /**
     * Anything not exactly red counts as blue.
     */
    private fun color(b: Bitmap, x: Int, y: Int) = if (b.getPixel(x, y) == Color.RED) "red" else "blue"

    /** Taps crop, picks the ratio in CropActivity and taps OK or cancel; returns the native image's id. */
    private fun crop(a: ImageActivity, ratio: String, ok: Boolean = true): Long {
        a.findViewById<View>(R.id.button_crop).performClick()
        // The crop button starts CropActivity for a result; that request's intent builds
        // CropActivity and later carries the result back.
        val request = shadowOf(a).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropActivity::class.java, request.intent).setup().get()
        Host.settle()
        // Only rows already laid out are children, so the ratio must be a visible label; first()
        // throws if none matches.
        val list = crop.findViewById<RecyclerView>(R.id.list_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.label).text == ratio }
            .findViewById<View>(R.id.layout_crop).performClick()
        crop.findViewById<View>(if (ok) R.id.button_ok else R.id.button_cancel).performClick()
        assertTrue(crop.isFinishing)
        // The result code and intent of the finished CropActivity are handed to ImageActivity by
        // hand.
        shadowOf(a).receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        Host.settle()
        // Defaults to 0 when the request has no "image_id"; backOrUpFreesTheNativeImage queries
        // the native library with it.
        return request.intent.getLongExtra("image_id", 0)
    }

    /** Taps resize and chooses the entry of that title from its menu. */
    private fun chooseSize(a: ImageActivity, title: String) {
        a.findViewById<View>(R.id.button_resize).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Menu entries are matched by their text, such as "200 x 150 (50%)" for a 400 x 300 image;
        // first() throws if the title is absent.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(null, i, list.adapter.getItemId(i))
        Host.settle()
    }

    /** Enters a custom size: mode 0 pixels (w, h), 1 percent (w). */
    private fun customSize(a: ImageActivity, mode: Int, w: String, h: String = "") {
        chooseSize(a, a.getString(R.string.menu_custom_size))
        val dialog = ShadowDialog.getLatestDialog()
        // Mode is the index of a child of toggle_mode: 0 pixels, 1 percent. The number goes into
        // width_size or perc.
        dialog.findViewById<ViewGroup>(R.id.toggle_mode).getChildAt(mode).performClick()
        dialog.findViewById<EditText>(if (mode == 0) R.id.width_size else R.id.perc).setText(w)
        // Height is set in both modes; an empty height leaves it to the aspect ratio.
        dialog.findViewById<EditText>(R.id.height_size).setText(h)
        dialog.findViewById<View>(R.id.buttonOk).performClick()
        Host.settle()
    }

    @Test
    fun editsOneJpegFromTheMainScreen() {
        val pictures = Host.pictures()
        Host.image(pictures, "photo.jpg", 400, 400)
        Host.prepare()
        val main = Host.startLauncher().get()
        val album = main.findViewById<AlbumView>(R.id.album_view)
        Host.shownNames(album)
        album.getChildAt(0).performClick()
        // With one image selected the edit button starts ImageActivity; that intent is replayed to
        // build it.
        main.findViewById<View>(R.id.fab_edit).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        Host.settle()
        assertEquals("400 x 400", header(activity))

        // 4:3 on a 400 x 400 square keeps the full width and 300 rows.
        crop(activity, "4:3")
        assertEquals("400 x 400 -> 400 x 300", header(activity))
        // Presets come from the cropped 400 x 300, so 50% reads 200 x 150.
        chooseSize(activity, "200 x 150 (50%)")
        assertEquals("400 x 400 -> 200 x 150", header(activity))
        // A quarter turn swaps the current size to 150 x 200; the header's left side stays the
        // original.
        activity.findViewById<View>(R.id.button_rotate).performClick()
        assertEquals("400 x 400 -> 150 x 200", header(activity))

        shadowOf(activity).clickMenuItem(R.id.menu_save)
        Host.settle()
        // Save shows the format sheet; choosing PNG writes photo.png into XnConvert under Pictures
        // and toasts the path.
        val format = activity.supportFragmentManager.findFragmentByTag("output_dialog_fragment") as DialogFragment
        format.requireView().findViewById<View>(R.id.radio_png).performClick()
        Host.settle()
        val saved = File(pictures, "XnConvert/photo.png")
        assertEquals(activity.getString(R.string.message_saved) + saved.absolutePath, ShadowToast.getTextOfLatestToast())
        // Bounds-only decoding reads the MIME type and size without loading pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.absolutePath, options)
        assertEquals(Triple("image/png", 150, 200), Triple(options.outMimeType, options.outWidth, options.outHeight))

        shadowOf(activity).clickMenuItem(R.id.menu_share)
        Host.settle()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.pellevan.xnconvert.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("XnConvert/photo.jpg"))
    }

    @Test
    fun cropKeepsThePartOfTheChosenRatio() {
        val activity = open(corner(400, 300))
        assertEquals("400 x 300", header(activity))
        // Cancelling leaves the header unchanged, so no step is added.
        crop(activity, "2:1", ok = false)
        assertEquals("400 x 300", header(activity))

        crop(activity, "2:1")
        assertEquals("400 x 300 -> 400 x 200", header(activity))
        // the middle band: rows 50..250 of the image, so the red quarter ends at row 100
        val b = shown(activity)
        assertEquals(listOf("red", "blue", "blue"), listOf(color(b, 199, 99), color(b, 200, 99), color(b, 199, 100)))
    }

    @Test
    fun presetSizesFollowTheCurrentImage() {
        val activity = open(corner(400, 300))
        chooseSize(activity, "200 x 150 (50%)")
        assertEquals("400 x 300 -> 200 x 150", header(activity))
        // the menu is rebuilt for the new size
        chooseSize(activity, "100 x 75 (50%)")
        // Half of the current 200 x 150 gives 100 x 75, so each preset list follows the current
        // image.
        assertEquals("400 x 300 -> 100 x 75", header(activity))
        val b = shown(activity)
        // In 100 x 75 the red quarter covers x < 50 and y < 37, so (25, 18) is inside it and (75,
        // 56) outside.
        assertEquals(listOf("red", "blue"), listOf(color(b, 25, 18), color(b, 75, 56)))
    }

    @Test
    fun customSizeInPixelsOrPercentWithItsMinimum() {
        val activity = open(corner(400, 300))
        // Width 100 with no height keeps the ratio: 300 * 100 / 400 = 75.
        customSize(activity, 0, "100")
        assertEquals("400 x 300 -> 100 x 75", header(activity))
        // below 10 percent counts as 10
        customSize(activity, 1, "5")
        // Percent applies to the current 100 x 75: 10% gives 10 x 7.5, shown as 7.
        assertEquals("400 x 300 -> 10 x 7", header(activity))
    }

    @Test
    fun rotateFlipAndUndo() {
        val activity = open(corner(400, 300))
        activity.findViewById<View>(R.id.button_rotate).performClick()
        assertEquals("400 x 300 -> 300 x 400", header(activity))
        var b = shown(activity)
        // a quarter turn clockwise moves the red quarter to the top right
        assertEquals(listOf("blue", "red"), listOf(color(b, 75, 100), color(b, 225, 100)))
        // The flip mirrors left to right, so the red block comes back to x < 150 of the 300-wide
        // image.
        activity.findViewById<View>(R.id.button_flip).performClick()
        b = shown(activity)
        assertEquals(listOf("red", "blue"), listOf(color(b, 75, 100), color(b, 225, 100)))

        // One undo after a rotate and a flip brings back the unedited 400 x 300, with no arrow in
        // the header and red again at the top left.
        shadowOf(activity).clickMenuItem(R.id.menu_undo)
        Host.settle()
        assertEquals("400 x 300", header(activity))
        b = shown(activity)
        assertEquals(listOf("red", "blue"), listOf(color(b, 100, 75), color(b, 300, 75)))
    }

    @Test
    fun templateIsAppliedToTheOpenImage() {
        // AsyncTask work then runs on the calling thread, so the template's result is in place
        // after settling.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = open(corner(400, 300), listOf(ProcessSettings("Turn", arrayListOf(RotateSettings(RotateMode.ROT90)))))
        // Menu item id 1 is the first stored template.
        val item = shadowOf(activity).optionsMenu.findItem(1)
        assertEquals("Turn", item.title)
        activity.onOptionsItemSelected(item)
        Host.settle()
        assertEquals("400 x 300 -> 300 x 400", header(activity))
        assertEquals(listOf("blue", "red"), listOf(color(shown(activity), 75, 100), color(shown(activity), 225, 100)))
        // Applying a template only edits the open image; the XnConvert output folder is never
        // created.
        assertFalse(File(Host.pictures(), "XnConvert").exists())
    }

    @Test
    fun backOrUpFreesTheNativeImage() {
        val activity = open(corner(40, 30))
        // A cancelled "None" crop changes nothing but yields the native id from the request
        // intent.
        val id = crop(activity, "None", ok = false)
        assertEquals(40, JniLibrary().invokeGetWidth(id))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        // After back the native library answers 0 for the freed id, where it gave the width of 40
        // before.
        assertEquals(0, JniLibrary().invokeGetWidth(id))

        val other = open(corner(40, 30))
        val otherId = crop(other, "None", ok = false)
        // The toolbar's up button frees the native image in the same way.
        shadowOf(other).clickMenuItem(android.R.id.home)
        assertTrue(other.isFinishing)
        assertEquals(0, JniLibrary().invokeGetWidth(otherId))
    }
}
