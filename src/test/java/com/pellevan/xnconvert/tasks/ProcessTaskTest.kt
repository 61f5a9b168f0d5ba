/*
 * Drives BaseProcessTask end to end on real files in the host's pictures folder, then decodes what
 * it writes. One path starts from the launcher: a template saved through ProcessSettingsManager
 * appears as an options-menu item. Choosing it with every image selected runs the task behind a
 * progress dialog, and the task then starts ResultActivity with the output paths in its "images"
 * extra. The other path, process(), builds the task directly and waits for its callback. The task
 * finishes asynchronously, so waitFor pumps the main looper until a condition holds.
 */
package com.pellevan.xnconvert.tasks

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.RotateMode
import com.pellevan.xnconvert.activities.ResultActivity
import com.pellevan.xnconvert.fragments.FontListDialogFragment
import com.pellevan.xnconvert.host.ShadowMediaScannerConnection
import com.pellevan.xnconvert.settings.AdjustSettings
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.CanvasSettings
import com.pellevan.xnconvert.settings.ExposureSettings
import com.pellevan.xnconvert.settings.ImageSettings
import com.pellevan.xnconvert.settings.Position
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.ResizeSettings
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.settings.RotateSettings
import com.pellevan.xnconvert.settings.TextSettings
import com.pellevan.xnconvert.settings.WhiteBalanceSettings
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ProcessTaskTest {

    @Before
    fun fresh() = Host.fresh()

    /** A w x h JPEG, red on its left half and blue on its right half. */
    private fun halves(dir: File, name: String, w: Int, h: Int): File {
        val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The split is at w / 2: for w = 80, columns 0-39 are red and 40-79 are blue.
        for (x in 0 until w) for (y in 0 until h) b.setPixel(x, y, if (x < w / 2) Color.RED else Color.BLUE)
        return File(dir, name).apply { outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    private fun waitFor(done: () -> Boolean) {
        // waitFor runs at most 400 rounds of 25 ms, about ten seconds. On timeout it returns
        // without failing, and the assertions after it fail instead.
        repeat(400) {
            // Idling the main looper before each check lets posted callbacks, such as the task's
            // result, run first.
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(25)
        }
    }

    private fun near(expected: Int, actual: Int) =
        listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 40 }

    @Test
    fun templateFromTheMainScreenWritesEachImageAndTheResultsListThem() {
        val pictures = Host.pictures()
        halves(pictures, "a.jpg", 80, 60)
        halves(pictures, "b.jpg", 80, 60)
        Host.prepare()
        val font = FontListDialogFragment.FONT[0]
        val steps = arrayListOf<BaseSettings>(ResizeSettings("50%"), RotateSettings(RotateMode.ROT90),
            TextSettings("%name%", font, 25, Color.WHITE, Color.BLACK, Position.Bottom))
        // The template is added to the shared instance, so the launcher's options menu offers it
        // under its label.
        ProcessSettingsManager.getInstance(Host.app).apply { load() }.add(ProcessSettings("Mine", steps))

        val activity = Host.startLauncher().get() as AppCompatActivity
        // Selecting everything first gives the template both images.
        shadowOf(activity).clickMenuItem(R.id.main_select_all)
        val menu = shadowOf(activity).optionsMenu
        val template = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Mine" }
        activity.onOptionsItemSelected(template)
        // The task counts as done once it has started the next activity; the dialog is checked
        // only after that.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val progress = ShadowDialog.getLatestDialog()
        // The counter ends on the last of two images, and by then the dialog is dismissed.
        assertEquals("2/2", progress.findViewById<TextView>(R.id.text_number).text.toString())
        assertFalse(progress.isShowing)
        val result = shadowOf(activity).nextStartedActivity
        val outputs = result.getStringArrayListExtra("images")!!
        val folder = File(pictures, "XnConvert")
        // Outputs land in an XnConvert folder under pictures and keep each input's name. They are
        // compared sorted, so the order of the list is not checked.
        assertEquals(listOf(File(folder, "a.jpg").path, File(folder, "b.jpg").path), outputs.sorted())
        assertTrue(ShadowMediaScannerConnection.scanned.containsAll(outputs))
        for (path in outputs) {
            val out = BitmapFactory.decodeFile(path)
            // 80x60 halved to 40x30, then turned a quarter clockwise: the red left half is on top
            assertEquals(Pair(30, 40), Pair(out.width, out.height))
            // In the 30x40 output, (15, 5) lies in the upper half and (15, 25) in the lower half.
            assertTrue(near(Color.RED, out.getPixel(15, 5)))
            assertTrue(near(Color.BLUE, out.getPixel(15, 25)))
            // the text banner: black across the bottom, with white text on it
            val banner = (0 until 30).map { out.getPixel(it, 37) }
            assertTrue(near(Color.BLACK, banner[0]))
            // Row 37 is three pixels from the bottom of 40, inside the banner; a pixel with red
            // and blue both above 128 is part of the white text.
            assertTrue(banner.any { Color.red(it) > 128 && Color.blue(it) > 128 })
        }

        // The intent the task started is replayed into a real ResultActivity.
        val results = Robolectric.buildActivity(ResultActivity::class.java, result).setup().get()
        Host.settle()
        assertEquals(listOf("a.jpg", "b.jpg"), Host.shownNames(results.findViewById<AlbumView>(R.id.album_view)).sorted())
        results.findViewById<View>(R.id.fab).performClick()
        // The fab shares through a chooser, whose EXTRA_INTENT wraps the actual send intent.
        val share = shadowOf(results).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // Two outputs give ACTION_SEND_MULTIPLE, with both URIs in EXTRA_STREAM.
        assertEquals(2, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    /** Runs the task on the files as the screens do, and returns its results. */
    private fun process(settings: ProcessSettings, vararg files: File): ArrayList<String> {
        var result: ArrayList<String>? = null
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // result stays null until the callback hands over the list of outputs, one path per input,
        // and waitFor polls for that.
        BaseProcessTask(activity, settings, 0L) { result = it }.execute(files.map { Uri.fromFile(it) })
        waitFor { result != null }
        return result!!
    }

    /** Every kind of step on JPEG, PNG and TIFF inputs, written in each output format. */
    @Test
    fun everyStepOnEachInputWritesEachFormat() {
        val pictures = Host.pictures()
        val inputs = listOf(Host.image(pictures, "j.jpg", 48, 32, Color.GREEN), Host.image(pictures, "p.png", 48, 32, Color.GREEN),
            File(pictures, "t.tif").also { tif ->
                val green = BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB)
                green.createGraphics().apply { color = java.awt.Color.GREEN; fillRect(0, 0, 48, 32) }
                // TIFF is written through javax.imageio because Bitmap.CompressFormat has no TIFF
                // format.
                ImageIO.write(green, "tiff", tif)
            })
        val mark = Host.image(File(pictures, "marks").apply { mkdirs() }, "mark.png", 10, 10, Color.BLUE)
        // 48x32 -> 24x16 -> turned 16x24 -> on a red 20x30 canvas; 6x6 watermark bottom right, black banner on top
        val steps = arrayListOf(ResizeSettings("50%"), RotateSettings(RotateMode.ROT270), AdjustSettings(10f, 1.1f, 1.2f, 1.1f),
            ExposureSettings(5f), WhiteBalanceSettings(), CanvasSettings("20x30", Color.RED), ImageSettings(mark.path, 20, Position.Bottom_Right),
            TextSettings("%name%", FontListDialogFragment.FONT[3], 20, Color.WHITE, Color.BLACK, Position.Top))
        // HEIC is read back through heif-convert, as PNG
        val decoded = mapOf(OutputFormat.JPEG to "image/jpeg", OutputFormat.PNG to "image/png", OutputFormat.WEBP to "image/webp", OutputFormat.HEIC to "image/png")
        for ((format, mime) in decoded) {
            // output.format selects the encoder. Each run writes j, p and t, in input order, with
            // the format's default extension.
            val outputs = process(ProcessSettings("f", steps).apply { output.format = format }, *inputs.toTypedArray())
            assertEquals(listOf("j", "p", "t").map { "$it.${format.defaultExtension()}" }, outputs.map { File(it).name })
            for (out in outputs) {
                val file = if (format != OutputFormat.HEIC) File(out) else File("$out.png").also {
                    // heif-convert must be on the PATH and exit with 0. It writes the PNG next to
                    // the output.
                    assertEquals(0, ProcessBuilder("heif-convert", out, it.path).start().waitFor())
                }
                val options = BitmapFactory.Options()
                val bitmap = BitmapFactory.decodeFile(file.path, options)
                // outMimeType proves the encoder really wrote the format, not only the extension.
                assertEquals(mime, options.outMimeType)
                assertEquals(Pair(20, 30), Pair(bitmap.width, bitmap.height))
                assertTrue(near(Color.RED, bitmap.getPixel(0, 20)))
                // The 16x24 image sits centred on the 20x30 canvas at columns 2-17 and rows 3-26,
                // so (0, 20) is red border. The 6x6 mark at bottom right covers columns 14-19 and
                // rows 24-29, so (18, 28) is blue.
                assertTrue(near(Color.BLUE, bitmap.getPixel(18, 28)))
                assertTrue(near(Color.BLACK, bitmap.getPixel(0, 1)))
                val middle = bitmap.getPixel(10, 15)
                // After adjust, exposure and white balance, the centre is still clearly green.
                assertTrue(Color.green(middle) > 200 && Color.red(middle) < 80 && Color.blue(middle) < 80)
            }
        }
    }

    @Test
    fun metadataIsKeptOrDroppedAndTheFileDateKeptWhenSet() {
        val source = Host.image(Host.pictures(), "d.jpg", 40, 30, modified = 1_500_000_000_000)
        ExifInterface(source.path).apply {
            setAttribute(ExifInterface.TAG_MAKE, "Cam")
            // ROTATE_90 on a 40x30 file makes the upright image 30x40, which the output size
            // checks.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            setLatLong(48.5, 2.25)
            saveAttributes()
        }
        // The date is set again after saveAttributes, which rewrites the file and so changes its
        // modification time.
        source.setLastModified(1_500_000_000_000)
        // keep_file_date makes each output take the source's modification time, as checked below.
        PreferenceManager.getDefaultSharedPreferences(Host.app).edit().putBoolean("keep_file_date", true).commit()
        val names = ArrayList<String>()
        for (format in listOf(OutputFormat.JPEG, OutputFormat.PNG)) {
            // keepMetadata 1 keeps the EXIF make and GPS position, and 0 drops them.
            for (keep in listOf(1, 0)) {
                val settings = ProcessSettings("m").apply { output.format = format; output.keepMetadata = keep }
                val out = process(settings, source).single()
                names.add(File(out).name)
                val exif = ExifInterface(out)
                assertEquals(if (keep == 1) "Cam" else null, exif.getAttribute(ExifInterface.TAG_MAKE))
                // latLong is null when no GPS position was written, and null compares as false
                // here.
                assertEquals(keep == 1, exif.latLong?.let { it[0] == 48.5 && it[1] == 2.25 } == true)
                // the pixels were turned upright on loading, so the output's orientation is normal
                assertEquals(0, exif.rotationDegrees)
                val bitmap = BitmapFactory.decodeFile(out)
                assertEquals(Pair(30, 40), Pair(bitmap.width, bitmap.height))
                assertEquals(1_500_000_000_000, File(out).lastModified())
            }
        }
        // an existing output is not overwritten
        assertEquals(listOf("d.jpg", "d_1.jpg", "d.png", "d_1.png"), names)
        // one result per input, empty for one that cannot be read
        val broken = File(source.parentFile, "broken.jpg").apply { writeText("not an image") }
        // broken comes first and yields an empty name. The source's output is d_2.jpg because the
        // loop already wrote d.jpg and d_1.jpg.
        assertEquals(listOf("", "d_2.jpg"), process(ProcessSettings("m"), broken, source).map { File(it).name })
    }

    @Test
    fun tiffFilesShowTheirThumbnails() {
        val tiff = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        tiff.createGraphics().apply { color = java.awt.Color.RED; fillRect(0, 0, 40, 30) }
        ImageIO.write(tiff, "tiff", File(Host.pictures(), "e.tif"))
        Host.prepare()
        // Glide is set up anew on this test's storage
        Glide.tearDown()
        val list = Host.startLauncher().get().findViewById<AlbumView>(R.id.album_view)
        assertEquals(listOf("e.tif"), Host.shownNames(list))
        val image = list.getChildAt(0).findViewById<ImageView>(R.id.image)
        // Only a BitmapDrawable wider than one pixel counts as the thumbnail; anything else keeps
        // waitFor polling.
        fun shown() = (image.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.width > 1 }
        waitFor { shown() != null }
        val bitmap = shown()!!
        // The 40x30 file is all red, so the centre of any scaled thumbnail is red.
        assertTrue(near(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)))
        // the copy made for the native reader is removed after decoding
        assertEquals(emptyList<String>(), Host.app.cacheDir.list()!!.filter { it.startsWith("test.tif") })
    }
}
